/*
 * Declares the HTTP endpoints the mobile app calls on its back end, as one Retrofit interface
 * whose methods each map to a single request. A Retrofit instance built with a base URL turns each
 * annotated method into a call. Because every fixed path here begins with "/", it replaces any
 * path segments in that base URL and keeps only the scheme, host and port. Each method returns an
 * RxJava 1 Observable, which performs the request when subscribed and delivers either the parsed
 * body or an error. Most methods take a session token as a query or form parameter, while the
 * login, verify-code, multipart and map-based calls do not.
 */
package com.quanodex.platform.work.api;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import com.quanodex.platform.work.PhonRecorder.entity.AliyunOssEntity;
import com.quanodex.platform.work.PhonRecorder.entity.CustomerLabelEntity;
import com.quanodex.platform.work.PhonRecorder.entity.LabelEntity;
import com.quanodex.platform.work.entity.ArriveLeaveSchoolRecorde;
import com.quanodex.platform.work.entity.BannerPic;
import com.quanodex.platform.work.entity.ClassComsume;
import com.quanodex.platform.work.entity.CommonEntity;
import com.quanodex.platform.work.entity.CommonUser;
import com.quanodex.platform.work.entity.ContractHistoryEntity;
import com.quanodex.platform.work.entity.ContractListEntity;
import com.quanodex.platform.work.entity.ContractListItemEntity;
import com.quanodex.platform.work.entity.Course;
import com.quanodex.platform.work.entity.CourseDetails;
import com.quanodex.platform.work.entity.CusCallRecord;
import com.quanodex.platform.work.entity.CustomerConflictList;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.entity.CustomerFieldEntity;
import com.quanodex.platform.work.entity.CustomerRecordsLists;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.entity.DeliverTargetEntity;
import com.quanodex.platform.work.entity.DiscountRootEntity;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.entity.EduCommonListResponse;
import com.quanodex.platform.work.entity.EduSession;
import com.quanodex.platform.work.entity.EvaluateHistoryEntity;
import com.quanodex.platform.work.entity.EvaluateMiniClassStudentList;
import com.quanodex.platform.work.entity.EvaluateMiniclassHistory;
import com.quanodex.platform.work.entity.EvaluateOne2OneHistory;
import com.quanodex.platform.work.entity.EvaluateStudyStudentList;
import com.quanodex.platform.work.entity.FollowTypeEntity;
import com.quanodex.platform.work.entity.IdNameEntity;
import com.quanodex.platform.work.entity.IdentifyManagerUser;
import com.quanodex.platform.work.entity.LocationCustomerPageEntity;
import com.quanodex.platform.work.entity.ManagerUser;
import com.quanodex.platform.work.entity.Message;
import com.quanodex.platform.work.entity.MiniClassConsumes;
import com.quanodex.platform.work.entity.MiniClassCourse;
import com.quanodex.platform.work.entity.MiniClassCourses;
import com.quanodex.platform.work.entity.MiniClassStudentAttendent;
import com.quanodex.platform.work.entity.NoticeDetails;
import com.quanodex.platform.work.entity.NoticeMessage;
import com.quanodex.platform.work.entity.One2OneResponse;
import com.quanodex.platform.work.entity.OrderListEntity;
import com.quanodex.platform.work.entity.OrderRandomDiscountEntity;
import com.quanodex.platform.work.entity.PaidMenthdEntity;
import com.quanodex.platform.work.entity.PendingAmountEntity;
import com.quanodex.platform.work.entity.ScoreListResult;
import com.quanodex.platform.work.entity.SlidingMenuList;
import com.quanodex.platform.work.entity.StuClass;
import com.quanodex.platform.work.entity.StuSchool;
import com.quanodex.platform.work.entity.Student;
import com.quanodex.platform.work.entity.StudentCommentEntity;
import com.quanodex.platform.work.entity.StudentDetails;
import com.quanodex.platform.work.entity.StudentFileEntity;
import com.quanodex.platform.work.entity.StudentFollowUp;
import com.quanodex.platform.work.entity.StudentUserInfoEntity;
import com.quanodex.platform.work.entity.SubmitArriveLeaveSchoolEntity;
import com.quanodex.platform.work.entity.UpdateEntity;
import com.quanodex.platform.work.entity.UploadEntity;
import com.quanodex.platform.work.entity.UserInfoEntity;
import com.quanodex.platform.work.entity.WorkDiaryList;
import com.quanodex.platform.work.entity.XBBaseEntity;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.entity.XBCommonEntityResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface MobileApiService {

    /**
     * Checks an account's verify code against the server. The response is the raw
     * XBCommonEntityResponse with no type argument, so callers must cast whatever payload it
     * carries. It pairs with sendUserVerifyCode, which has to run first so that a code exists to
     * check.
     */
    @GET("/eduboss/app/AppLoginController/checkUserVerifyCode.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse> checkUserVerifyCode(@Query("account")String account,@Query("verifyCode")String code);

    /**
     * Asks the server to send a verify code for the account given. The account travels in the URL
     * query string.
     */
    @GET("/eduboss/app/AppLoginController/sendUserVerifyCode.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse> sendUserVerifyCode(@Query("account")String account);

    /**
     * Posts the account and password as form fields in the request body, not in the URL. The
     * payload is typed as String, so the answer to whether a verify code is needed arrives as text
     * that the caller must interpret.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/app/AppLoginController/isNeedLoginVerifyCode.do")
    Observable<XBCommonEntityResponse<String>> isNeedLoginVerifyCode(@Field("account")String account,@Field("password")String password);

    /**
     * systemConfigTags is a single string, so any set of several tags has to be joined by the
     * caller before the call. The body is parsed straight into an ArrayList with no wrapper entity
     * around it.
     */
    @GET("/eduboss/MobileInterface/getSystemConfigList.do")
    @Headers("Content-Type: application/json")
    Observable<ArrayList<CommonEntity>> getSystemConfigList(@Query("token")String token,@Query("systemConfigTags")String systemConfigTags);

    /**
     * pageNo and pageSize are primitive ints, so both are always present in the query, even when
     * zero.
     */
    @GET("/eduboss/MobileInterface/getSummaryLogList.do")
    @Headers("Content-Type: application/json")
    Observable<WorkDiaryList> getSummaryLogs(@Query("token")String token,@Query("pageNo")int pageNo,@Query("pageSize")int pageSize);

    /**
     * Creates a new summary log. Editing an existing one goes through modifySummaryLog, which also
     * needs the id of the log.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/MobileInterface/saveSummaryLog.do")
    Observable<EduCommResponse> saveSummaryLog(@Field("token")String token, @Field("content")String content);

    /**
     * The id is sent as a string form field alongside the new content, and the whole content is
     * replaced by this call.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/MobileInterface/modifySummaryLog.do")
    Observable<EduCommResponse> modifySummaryLog(@Field("token")String token, @Field("id")String id, @Field("content")String content);

    /**
     * Unlike checkUserVerifyCode, this lives under MobileInterface and keys the code by phone
     * number rather than by account.
     */
    @GET("/eduboss/MobileInterface/checkPhoneVerifyCode.do")
    @Headers("Content-Type: application/json")
    Observable<EduCommResponse> checkPhoneVerifyCode(@Query("phoneNumber")String phoneNumber,@Query("verifyCode")String verifyCode);

    /**
     * The phoneNumber argument goes out under the field name "contact".
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/MobileInterface/staffPhoneLogin.do")
    Observable<ManagerUser> staffPhoneLogin(@Field("contact")String phoneNumber, @Field("passwordMd5")String passwordMd5, @Field("appType")String appType);

    /**
     * The old and new passwords both go as form fields in the request body, together with the
     * token and account.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/MobileInterface/updatePersonalUserPassword.do")
    Observable<EduCommResponse> updatePersonalUserPassword(@Field("token")String token, @Field("account")String account, @Field("oldPassWord")String oldPassWord, @Field("newPassWord")String newPassWord);

    /**
     * startDate and endDate are plain strings, so the date format the server expects is set by the
     * caller, not by this signature.
     */
    @GET("/eduboss/MobileInterface/getCourseListByStudent.do")
    @Headers("Content-Type: application/json")
    Observable<List<CourseDetails>> getCourseListByStudent(@Query("token")String token,@Query("startDate")String startDate, @Query("endDate")String endDate, @Query("studentId")String studentId);

    /**
     * Returns the dictionary entries of one category as a bare list with no wrapper.
     */
    @GET("/eduboss/MobileInterface/getDataDict.do")
    @Headers("Content-Type: application/json")
    Observable<List<DataDict>> getDataDicts(@Query("token")String token, @Query("category")String category);

    /**
     * The list comes inside XBCommonDataResponse, so callers unwrap it before use, as with the
     * other methods that share this wrapper.
     */
    @GET("/eduboss/MobileInterface/getFollowUpTargetConsultorForQuerySelection.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonDataResponse<DeliverTargetEntity>> getFollowUpTargetConsultors(@Query("token")String token);

    /**
     * Only the token is sent; the set of follow-up types returned is whatever the server holds for
     * that session.
     */
    @GET("/eduboss/MobileInterface/getStudentFollowUpType.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonDataResponse<IdNameEntity>> getFollowUpTypes(@Query("token")String token);

    /**
     * Shares its path with getSessionMessages. This variant parses entries as NoticeMessage and
     * adds sessionChildType. Since Retrofit keys parameters by name, the different argument order
     * of the two methods does not change the request they build.
     */
    @GET("/eduboss/MobileInterface/getMsgByMobileUserIdAndSessionType.do")
    @Headers("Content-Type: application/json")
    Observable<EduCommonListResponse<NoticeMessage>> getSessionNotices(@Query("mobileUserId")String mobileUserId, @Query("sessionType")String sessionType, @Query("sessionId")String sessionId, @Query("pageNo")int pageNo, @Query("pageSize")int pageSize, @Query("token")String token, @Query("order")String order, @Query("sessionChildType")String sessionChildType);

    /**
     * Same endpoint as getSessionNotices, but the entries are parsed as Message and no
     * sessionChildType is sent.
     */
    @GET("/eduboss/MobileInterface/getMsgByMobileUserIdAndSessionType.do")
    @Headers("Content-Type: application/json")
    Observable<EduCommonListResponse<Message>> getSessionMessages(@Query("token")String token, @Query("mobileUserId")String mobileUserId, @Query("sessionType")String sessionType, @Query("sessionId")String sessionId, @Query("pageNo")int pageNo, @Query("pageSize")int pageSize, @Query("order")String order);

    /**
     * Resolves the chat session tied to a course. courseType and courseId together pick the
     * course.
     */
    @GET("/eduboss/MobileInterface/getSessionByCourseId.do")
    @Headers("Content-Type: application/json")
    Observable<EduSession> getSessionByCourse(@Query("token")String token, @Query("mobileUserId")String mobileUserId, @Query("courseType")String courseType, @Query("courseId")String courseId);

    /**
     * The message text is URL-encoded into the query string of a GET request instead of a request
     * body. The reply is handed back as a plain String.
     */
    @GET("/eduboss/MobileInterface/sendTextMsgFromUserIdForSessionId.do")
    @Headers("Content-Type: application/json")
    Observable<String> sendTextMsg(@Query("token")String token, @Query("sessionId")String sessionId, @Query("mobileUserId")String mobileUserId, @Query("msgContent")String msgContent);

    /**
     * Fetches one notice by its record id. The token here comes after the id, but order does not
     * matter on the wire.
     */
    @GET("/eduboss/MobileInterface/getNoticeByRecordId.do")
    @Headers("Content-Type: application/json")
    Observable<NoticeDetails> getNoticeByRecordId(@Query("recordId")String recordId, @Query("token")String token);

    /**
     * Every filter is a nullable String, so any subset can be applied and the rest are left out of
     * the URL. The ten tag filters go as tag1 to tag10, with one argument each.
     */
    @GET("/eduboss/MobileInterface/getCustomerListForMobile.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonDataResponse<CustomerEntity>> getCustomerListForMobile(@Query("token") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("mobileUserId") String mobileUserId, @Query("dealStatus") String dealStatus, @Query("deliverTarget") String deliverTarget, @Query("gradeId") String gradeId, @Query("classSignId") String classSignId, @Query("schoolId") String schoolId, @Query("intentionOfTheCustomerId") String intentionOfTheCustomerId, @Query("cusType") String cusType,@Query("notIncludeSigneup") String notIncludeSigneup,
                                                                           @Query("tag1") String tag1,@Query("tag2") String tag2,@Query("tag3") String tag3,@Query("tag4") String tag4,@Query("tag5") String tag5,@Query("tag6") String tag6,@Query("tag7") String tag7,@Query("tag8") String tag8,@Query("tag9") String tag9,@Query("tag10") String tag10);

    /**
     * Searches by keyword with paging. Both dealStatus and dealOrStatus are sent, and either one
     * can be null to leave it out of the query.
     */
    @GET("/eduboss/MobileInterface/getCustomerListByKeyword.do")
    @Headers("Content-Type: application/json")
    Observable<List<CustomerEntity>> getCustomersByKeyword(@Query("token") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("keyword") String keyword, @Query("dealStatus") String dealStatus, @Query("dealOrStatus") String dealOrStatus);

    /**
     * Takes the same filter set as getCustomerListForMobile plus a customerId. The answer comes
     * back as a page entity, inside XBCommonEntityResponse.
     */
    @GET("/eduboss/MobileInterface/positionCustomerLocation.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse<LocationCustomerPageEntity>> getCustomerLocationPage(@Query("token") String token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("customerId") String customerId, @Query("mobileUserId") String mobileUserId, @Query("dealStatus") String dealStatus, @Query("deliverTarget") String deliverTarget, @Query("gradeId") String gradeId, @Query("classSignId") String classSignId, @Query("schoolId") String schoolId, @Query("intentionOfTheCustomerId") String intentionOfTheCustomerId, @Query("cusType") String cusType,@Query("notIncludeSigneup") String notIncludeSigneup,
                                                                                                   @Query("tag1") String tag1,@Query("tag2") String tag2,@Query("tag3") String tag3,@Query("tag4") String tag4,@Query("tag5") String tag5,@Query("tag6") String tag6,@Query("tag7") String tag7,@Query("tag8") String tag8,@Query("tag9") String tag9,@Query("tag10") String tag10);

    /**
     * getCustomerMapById hits the same endpoint. This variant binds the JSON to CustomerEntity, so
     * any field the class lacks is not kept.
     */
    @GET("/eduboss/MobileInterface/getCustomerById.do")
    @Headers("Content-Type: application/json")
    Observable<CustomerEntity> getCustomerById(@Query("token")String token, @Query("customerId")String customerId);

    /**
     * Same request as getCustomerById, but the body is parsed into a generic map. Fields that
     * CustomerEntity does not model are still reachable by key.
     */
    @GET("/eduboss/MobileInterface/getCustomerById.do")
    @Headers("Content-Type: application/json")
    Observable<Map<String, Object>> getCustomerMapById(@Query("token")String token, @Query("customerId")String customerId);

    /**
     * Returns the full list of tag definitions. getCustomerTags then gives the tags set on one
     * customer.
     */
    @GET("/eduboss/app/CustomerListAppController/getTags.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse<List<LabelEntity>>> getTags(@Query("token")String token);

    /**
     * Reads the current tags of one customer, which saveCustomerTags can later overwrite.
     */
    @GET("/eduboss/app/CustomerListAppController/getCustomerTags.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse<CustomerLabelEntity>> getCustomerTags(@Query("token")String token, @Query("customerId")String customerId);

    /**
     * Sends the ten tag slots as separate form fields. A null slot is left out of the body, so
     * what an absent slot means is decided by the server.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/app/CustomerListAppController/saveCustomerTags.do")
    Observable<XBCommonEntityResponse> saveCustomerTags(@Field("token")String token,
            @Field("customerId")String customerId,
            @Field("institutionId")String institutionId,
            @Field("tag1")String tag1,@Field("tag2")String tag2,@Field("tag3")String tag3,@Field("tag4")String tag4,
            @Field("tag5")String tag5,@Field("tag6")String tag6,@Field("tag7")String tag7,@Field("tag8")String tag8,
            @Field("tag9")String tag9,@Field("tag10")String tag10);

    /**
     * Looks up existing customers that clash with the given contact, name, QQ number or WeChat id.
     * Any of the four may be null and is then not sent.
     */
    @GET("/eduboss/app/CustomerListAppController/getCustomerListByNameAndContact.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse<CustomerConflictList>> getCustomerConflicts(@Query("token")String token,@Query("contact")String contact,@Query("customerName")String customerName,@Query("qqNum")String qqNum,@Query("weChatId")String weChatId);


    /**
     * This endpoint pages with "page" and "rows", not pageNo and pageSize. The remaining
     * one-on-one hour range is passed as two strings, so either bound can be left null.
     */
    @GET("/eduboss/app/student/studentList/page.do")
    @Headers("Content-Type: application/json")
    Observable<XBBaseEntity<List<Student>>> getStudents(
            @Query("token") String token,
            @Query("page") int pageNo,//	页号
            @Query("rows") int pageSize,//	每页记录数
            @Query("studyManagerId") String studyManagerId,//	学管id
            @Query("gradeId") String gradeId,//	年纪Id号
            @Query("blCampusId") String blCampusId,//	分校Id号
            @Query("classSignId") String classSignId,//	所在组index号
            @Query("schoolId") String schoolId,//	学校
            @Query("statusCommonId") String statusCommonId,//	学生状态
            @Query("startOneOnOneRemainingHour")String startOneOnOneRemainingHour,//一对一剩余课时开始
            @Query("endOneOnOneRemainingHour") String endOneOnOneRemainingHour,//一对一剩余课时结束
            @Query("name")String name//学生名字
    );


    /**
     * Returns the campuses visible to the logged-in user as a bare list.
     */
    @GET("/eduboss/MobileInterface/getAppCampusByLoginUser.do")
    @Headers("Content-Type: application/json")
    Observable<List<SlidingMenuList>> getCampusesByLoginUser(@Query("token")String token);
    //获取所有老师的信息
    @GET("/eduboss/MobileInterface/findPageUsersForCcp.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonDataResponse<UserInfoEntity>> findPageUsersForCcp(@Query("token")String token,
                                                                         @Query("rows")int rows,
                                                                         @Query("page")int page,
                                                                         @Query("userName") String userName);

    /**
     * Shares its path with getCourseByStatusSearch. This form has no searchParam, so no text
     * filter is sent.
     */
    @GET("/eduboss/MobileInterface/getCourseByCourseStatus.do")
    @Headers("Content-Type: application/json")
    Observable<List<Course>> getCourseByStatus(@Query("token") String token,@Query("courseStatus") String courseStatus, @Query("courseDate") String courseDate, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * Same as getCourseByStatus with an added searchParam. Passing null here makes the request
     * identical to getCourseByStatus.
     */
    @GET("/eduboss/MobileInterface/getCourseByCourseStatus.do")
    @Headers("Content-Type: application/json")
    Observable<List<Course>> getCourseByStatusSearch(@Query("token") String token,@Query("courseStatus") String courseStatus, @Query("courseDate") String courseDate, @Query("searchParam") String searchParam, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * pageSize comes before pageNo in this signature, the reverse of many other methods. Callers
     * passing two ints positionally must keep that order, since swapping them still compiles.
     */
    @GET("/eduboss/MobileInterface/getMiniClass4AppComment.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonDataResponse<EvaluateMiniclassHistory>> getMiniClassComments(@Query("token")String token, @Query("pageSize") int pageSize, @Query("pageNo") int pageNo,
                                                         @Query("startDate") String startDate,
                                                         @Query("endDate") String endDate,
                                                         @Query("commentStatus") String commentStatus,
                                                         @Query("subject") String subject,
                                                         @Query("teaNameOrMiniClassName") String teaNameOrMiniClassName);
    /**
     * The same EvaluateHistoryEntity type is returned singly by getStudentCommentByStudentId,
     * while here it comes wrapped as a paged list.
     */
    @GET("/eduboss/MobileInterface/getStudentComment4App.do")
    @Headers("Content-Type: application/jason")
    Observable<XBCommonDataResponse<EvaluateHistoryEntity>> getStudentCommentHistory(@Query("token") String token,
                                                          @Query("commentType") String commentType,//：评论类型 one2one一对一，miniClass小班课 studyComment自定义，视频
                                                          @Query("studentName") String studentName,//：学生姓名（查询时用）
                                                          @Query("commentTimeStart") String commentTimeStart,//：评论时间起始（查询时用）
                                                          @Query("commentTimeEnd") String commentTimeEnd,//：评论时间截止（查询时用）
                                                          @Query("one2oneOrMiniClass") String one2oneOrMiniClass,//：0 一对一 1小班课 （查询时用）
                                                          @Query("subject") String subject,//：科目（查询时用）
                                                          @Query("pageNo") int pageNo,
                                                          @Query("pageSize") int pageSize);

    /**
     * The wire names differ from the Java ones. The commentType argument goes out as
     * "StudentCommentType", while one2oneOrMiniClass is sent as "commentType". The three ratings
     * are boxed Integers, so a null rating is left out of the body.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/MobileInterface/saveStudentComment4App.do")
    Observable<XBCommonDataResponse<String>> saveStudentComment(@Field("token") String token,
                                                                @Field("StudentCommentType") String commentType,
                                                                @Field("courseIds") String courseIds,
                                                                @Field("stuIds") String stuIds,
                                                                @Field("miniClassCourseId") String miniClassCourseId,
                                                                @Field("commentTime") String commentTime,
                                                                @Field("homeworkRemind") String homeworkRemind,
                                                                @Field("teacherComments") String teacherComments,
                                                                @Field("konwledgeMastery") Integer konwledgeMastery,
                                                                @Field("learningAttitude") Integer learningAttitude,
                                                                @Field("applicationEvaluation") Integer applicationEvaluation,
                                                                @Field("commentType") String one2oneOrMiniClass);

    /**
     * fileCount is a primitive int and is always sent. It tells the server how many files the
     * returned credentials must cover.
     */
    @GET("/eduboss/MobileInterface/getAppFileStsAuth.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse<AliyunOssEntity>> getOssStsAuth(@Query("token")String token, @Query("clientType")String clientType, @Query("fileCount")int fileCount);

    /**
     * A form POST, so all the filters travel in the body. The score bounds are strings, so either
     * bound can be left open by passing null.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/MobileInterface/getStudentScoreList2.do")
    Observable<ScoreListResult> getStudentScores(@Field("token") String token,
                                                 @Field("studentId")String studentId,
                                                 @Field("examDateStart")String examDateStart,
                                                 @Field("examDateEnd")String examDateEnd,
                                                 @Field("minScore")String minScore,
                                                 @Field("maxScore")String maxScore,
                                                 @Field("typeExamId")String typeExamId,
                                                 @Field("subjectId")String subjectId,
                                                 @Field("keyword")String keyword,
                                                 @Field("pageNo")int pageNo,
                                                 @Field("pageSize")int pageSize);

    /**
     * Returns the fund changes of one contract as a bare list.
     */
    @GET("/eduboss/MobileInterface/getFundsChangeHisByContrId.do")
    @Headers("Content-Type: application/json")
    Observable<List<ContractHistoryEntity>> getFundsChangeHistory(@Query("token") String token, @Query("contractId") String contractId);

    /**
     * Only a month string and the token are sent, so the server works out which staff member from
     * the session.
     */
    @GET("/eduboss/MobileInterface/getMiniClassConsumeList.do")
    @Headers("Content-Type: application/json")
    Observable<List<MiniClassConsumes>> getMiniClassConsumes(@Query("token") String token, @Query("searchMonth") String searchMonth);

    /**
     * The staff variant takes teacherId, searchDate and productType in that order.
     * getCourseConsumesByStudent takes productType before searchDate, and since all are Strings a
     * swap still compiles.
     */
    @GET("/eduboss/MobileInterface/getCourseConsumeByStaffIdAndMonth.do")
    @Headers("Content-Type: application/json")
    Observable<List<ClassComsume>> getCourseConsumesByStaff(@Query("token") String token, @Query("teacherId") String teacherId, @Query("searchDate") String searchDate, @Query("productType") String productType);

    /**
     * Note the argument order: productType comes before searchDate, unlike
     * getCourseConsumesByStaff.
     */
    @GET("/eduboss/MobileInterface/getCourseConsumeByStudentIdAndMonth.do")
    @Headers("Content-Type: application/json")
    Observable<List<ClassComsume>> getCourseConsumesByStudent(@Query("token") String token, @Query("studentId") String studentId, @Query("productType") String productType, @Query("searchDate") String searchDate);

    /**
     * The raw wrapper type leaves the count payload untyped, so callers read and cast it.
     */
    @GET("/eduboss/app/PromotionApprovalController/count.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse> getPromotionApprovalCount(@Query("token") String token);


    /**
     * The institutionId argument is sent under the name "institutionStr".
     */
    @GET("/eduboss/MobileInterface/findUsersByCcpAccount.do")
    @Headers("Content-Type: application/json")
    Observable<UserInfoEntity> findUsersByCcpAccount(@Query("token") String token, @Query("institutionStr") String institutionId, @Query("ccpAccount") String ccpAccount);

    /**
     * Looks up students by their CCP account. The result is a single StudentUserInfoEntity.
     */
    @GET("/eduboss/MobileInterface/findStudentsByCcpAccount.do")
    @Headers("Content-Type: application/json")
    Observable<StudentUserInfoEntity> findStudentsByCcpAccount(@Query("token") String token ,@Query("ccpAccount") String ccpAccount);

    /**
     * Posts free text to be delivered to the WeChat user linked to the student id. Token, id and
     * content all go as form fields.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/MobileInterface/sendContentToWeChatUserByStudentId.do")
    Observable<EduCommResponse> sendContentToWeChatUser(@Field("token")String token,@Field("studentId")String studentId, @Field("content")String content);


    /**
     * Needs no token, so it can run before login. The user is looked up by phone number alone.
     */
    @GET("/eduboss/MobileInterface/getUserSimpleInfoByContact.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonDataResponse<IdentifyManagerUser>> getUserSimpleInfoByContact(@Query("phoneNumber")String phoneNumber);
    /**
     * No token is sent; the check rests on the phone number alone.
     */
    @GET("/eduboss/MobileInterface/checkPhoneInUse.do")
    @Headers("Content-Type: application/json")
    Observable<EduCommResponse> checkPhoneInUse(@Query("phoneNumber")String phoneNumber);


    /**
     * promotionAmount is a primitive int and is always sent, while the other amounts are strings
     * and can be omitted with null. promotionIds is one string, so a multi-promotion request needs
     * the ids joined by the caller.
     */
    @GET("/eduboss/MobileInterface/calculatePromotion.do")
    @Headers("Content-Type: application/json")
    Observable<PendingAmountEntity> calculatePromotion(@Query("token")String token, @Query("promotionIds") String promotionIds, @Query("price") String price, @Query("totalCourseCount") String totalCourseCount, @Query("totalAmount") String totalAmount, @Query("promotionAmount") int promotionAmount);


    /**
     * The boolean is sent as the text "true" or "false".
     */
    @GET("/eduboss/app/PayWayAppController/getPayWayForFunds.do")
    @Headers("Content-Type: application/json")
    Observable<List<PaidMenthdEntity>> getPayWays(@Query("token")String token,@Query("noElectronic")boolean noElectronic);

    /**
     * Every field, including any token, has to be put in the map by the caller. Retrofit rejects a
     * null map, key or value with an IllegalArgumentException instead of skipping it.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/app/CustomerAppController/saveNewCustomer.do")
    Observable<EduCommResponse> saveNewCustomer(@FieldMap Map<String,String> field);

    /**
     * Each element of the list becomes its own "customerIds" form field, so three ids produce
     * three repeated fields, and an empty list sends none. The account argument is sent as
     * "deliverTarget".
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/app/CustomerAppController/deliverCustomer.do")
    Observable<XBCommonEntityResponse> deliverCustomers(@Field("token") String token, @Field("customerIds") List<String> customerId, @Field("deliverType") String deliverType, @Field("deliverTarget") String account);

    /**
     * Releases one customer by id. Unlike deliverCustomers, it takes a single id, not a list.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/app/CustomerAppController/releaseCustomer.do")
    Observable<XBCommonEntityResponse> releaseCustomer(@Field("token") String token, @Field("customerId") String customerId);

    /**
     * The parts carry their own names and headers, so the caller must build each
     * MultipartBody.Part with the form name and filename the server expects. No token parameter
     * exists, so it has to be one of the parts.
     */
    @Multipart
    @POST("/eduboss/MobileInterface/saveHeaderImgFile.do")
    Observable<String> saveHeaderImg(@Part List<MultipartBody.Part> filepart);

    /**
     * Takes a numeric user id and no token. The id is always sent, since int has no null.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/MobileInterface/resetPassword.do")
    Observable<EduCommResponse> resetPassword(@Field("userId") int userId);

    /**
     * Map-based like saveNewCustomer, but on a different controller path. The same rule applies:
     * null keys or values in the map make Retrofit throw.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/app/CustomerAppController/add.do")
    Observable<EduCommResponse> addCustomer(@FieldMap Map<String,String> params);

    /**
     * The token goes as its own field and the map adds the rest. If the map also holds a "token"
     * key, the body ends up with two token fields.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/MobileInterface/editCustomer.do")
    Observable<EduCommResponse> editCustomer(@Field("token")String token, @FieldMap Map<String,String> params);

    /**
     * The week and month comment statuses are separate filters. Either can be null to leave it
     * out.
     */
    @GET("/eduboss/MobileInterface/getStduentList4StudyCommentApp.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonDataResponse<EvaluateStudyStudentList>> getStudyCommentStudents(@Query("token")String token, @Query("startDate")String startDate, @Query("endDate")String endDate, @Query("weekCommentStatus")String weekCommentStatus, @Query("monthCommentStatus")String monthCommentStatus, @Query("pageNo")int pageNo, @Query("pageSize")int pageSize, @Query("stuNameOrStudyManageName")String stuNameOrStudyManageName);

    /**
     * pageSize again comes before pageNo in the parameter list.
     */
    @GET("/eduboss/MobileInterface/getOne2OneStudent4AppComment.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonDataResponse<EvaluateOne2OneHistory>> getOne2OneStudentComments(@Query("token")String token, @Query("pageSize")int pageSize, @Query("pageNo")int pageNo,
                                                             @Query("startDate")String startDate,
                                                             @Query("endDate")String endDate,
                                                             @Query("commentStatus")String commentStatus,
                                                             @Query("subject")String subject,
                                                             @Query("studentName")String studentName);

    /**
     * Lists the students of one mini-class course for commenting, with pageSize before pageNo.
     */
    @GET("/eduboss/MobileInterface/getMiniClassStudents4AppComment.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonDataResponse<EvaluateMiniClassStudentList>> getMiniClassStudentComments(@Query("token")String token, @Query("miniClassCourseId")String miniClassCourseId, @Query("pageSize")int pageSize, @Query("pageNo")int pageNo);

    /**
     * The three booleans always go out as "true" or "false". studentIds is one string, so several
     * students must be joined by the caller.
     */
    @GET("/eduboss/MobileInterface/submitRecord.do")
    @Headers("Content-Type: application/json")
    Observable<SubmitArriveLeaveSchoolEntity> submitRecord(@Query("token")String token, @Query("studentIds")String studentIds, @Query("recordDate")String recordDate, @Query("recordTime")String recordTime, @Query("isArrive")boolean isArrive, @Query("forceOverride")boolean forceOverride, @Query("sendSms")boolean sendSms);

    /**
     * Returns StuSchool, which is a page of schools despite the singular name.
     */
    @GET("/eduboss/MobileInterface/getAppStudentSchoolList.do")
    @Headers("Content-Type: application/json")
    Observable<StuSchool> getAppStudentSchools(@Query("token")String token, @Query("pageNo")int pageNo, @Query("pageSize")int pageSize);

    /**
     * Uses the MobileInterface path with the parameter "id" and returns StudentDetails.
     * getAppStudentById reaches a different controller, uses "studentId", and wraps a Student.
     */
    @GET("/eduboss/MobileInterface/getStudentById.do")
    @Headers("Content-Type: application/json")
    Observable<StudentDetails> getStudentById(@Query("token")String token, @Query("id")String id);

    /**
     * A different controller from getStudentById. It takes the parameter "studentId" and returns a
     * Student inside XBCommonEntityResponse.
     */
    @GET("/eduboss/app/StudentAppController/getStudentById.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse<Student>> getAppStudentById(@Query("token")String token, @Query("studentId")String studentId);

    /**
     * Looks up class signs by school and grade. Either can be null to leave it out.
     */
    @GET("/eduboss/MobileInterface/getAppClassSign4JqGrid.do")
    @Headers("Content-Type: application/json")
    Observable<StuClass> getClassSigns(@Query("token")String token, @Query("schoolId")String schoolId, @Query("gradeId")String gradeId);

    /**
     * Returns a single comment entity. courseId and miniClassId narrow it to one course, and
     * either may be null.
     */
    @GET("/eduboss/MobileInterface/getStudentCommentByStudentId.do")
    @Headers("Content-Type: application/json")
    Observable<EvaluateHistoryEntity> getStudentCommentByStudentId(@Query("token")String token, @Query("studentId")String studentId,@Query("courseId")String courseId,@Query("miniClassId")String miniClassId);

    /**
     * followUpType may be null to list all types.
     */
    @GET("/eduboss/MobileInterface/getStudentFollowUp.do")
    @Headers("Content-Type: application/json")
    Observable<List<StudentFollowUp>> getStudentFollowUps(@Query("token")String token, @Query("pageNo")int pageNo, @Query("pageSize")int pageSize, @Query("studentId")String studentId, @Query("followUpType")String followUpType);

    /**
     * Registers the student's app account and returns the resulting Student in the wrapper.
     */
    @GET("/eduboss/MobileInterface/regAppAccount.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse<Student>> regAppAccount(@Query("token")String token,@Query("studentId")String studentId);

    /**
     * Unlike saveStudentComment, this sends the student and comment as query strings on a GET,
     * under another path.
     */
    @GET("/eduboss/MobileInterface/saveStudentComment.do")
    @Headers("Content-Type: application/json")
    Observable<EduCommResponse> submitStudentComment(@Query("token")String token, @Query("student")String student, @Query("comment")String comment);

    /**
     * Lists a student's comments page by page, as a bare list.
     */
    @GET("/eduboss/MobileInterface/getStudentComment.do")
    @Headers("Content-Type: application/json")
    Observable<List<StudentCommentEntity>> getStudentComment(@Query("token")String token, @Query("pageNo")int pageNo, @Query("pageSize")int pageSize, @Query("studentId")String studentId);

    /**
     * studentFileType filters the files and may be null.
     */
    @GET("/eduboss/MobileInterface/getStudentFile.do")
    @Headers("Content-Type: application/json")
    Observable<List<StudentFileEntity>> getStudentFiles(@Query("token")String token, @Query("pageNo")int pageNo, @Query("pageSize")int pageSize, @Query("studentId")String studentId, @Query("studentFileType")String studentFileType);

    /**
     * attendanceData is one string, so the caller serializes all attendance entries into it before
     * the call.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/MobileInterface/modifyMiniClassCourseStudentAttendance.do")
    Observable<EduCommResponse> modifyMiniClassAttendance(@Field("token")String token, @Field("miniClassCourseId")String miniClassCourseId, @Field("attendanceData")String attendanceData, @Field("oprationCode")String oprationCode);

    /**
     * currentRoleId and searchParam are optional filters. A null for either leaves it out of the
     * query.
     */
    @GET("/eduboss/MobileInterface/getMiniClassCourseListNew.do")
    @Headers("Content-Type: application/json")
    Observable<MiniClassCourses> getMiniClassCourses(@Query("token")String token, @Query("pageNo")int pageNo, @Query("pageSize")int pageSize, @Query("startDate")String startDate, @Query("endDate")String endDate, @Query("currentRoleId")String currentRoleId, @Query("searchParam")String searchParam);

    /**
     * Fetches one mini-class course by id.
     */
    @GET("/eduboss/MobileInterface/findMiniClassCourseById.do")
    @Headers("Content-Type: application/json")
    Observable<MiniClassCourse> findMiniClassCourseById(@Query("token")String token, @Query("miniClassCourseId")String miniClassCourseId);

    /**
     * Three arguments are renamed on the wire: searchStartDate is sent as "startDate",
     * searchEndDate as "endDate", and is_bill as "stuName".
     */
    @GET("/eduboss/MobileInterface/getMyContractListForApp.do")
    @Headers("Content-Type: application/json")
    Observable<ContractListEntity> getMyContracts(@Query("token")String token, @Query("pageNo")int pageNo, @Query("pageSize")int pageSize, @Query("startDate")String searchStartDate, @Query("endDate")String searchEndDate, @Query("commentStatus")String commentStatus, @Query("paidStatusValue")String paidStatusValue,
                                                  @Query("blCampusId")String blCampusId, @Query("signByWhoId")String signByWhoId, @Query("stuName")String is_bill);

    /**
     * Takes only the token; the promotion list comes back in a single root entity.
     */
    @GET("/eduboss/MobileInterface/findPromotionListForApp.do")
    @Headers("Content-Type: application/json")
    Observable<DiscountRootEntity> findPromotionList(@Query("token")String token);

    /**
     * Query names use dotted "product." prefixes, such as "product.category". This matches nested
     * properties on the server side, so the prefix must stay as written.
     */
    @GET("/eduboss/MobileInterface/findProductForChooseForApp.do")
    @Headers("Content-Type: application/json")
    Observable<OrderListEntity> findProductsForChoose(@Query("token")String token, @Query("pageNo")int pageNo, @Query("pageSize")int pageSize, @Query("product.category")String productType, @Query("product.productVersionId")String versionId, @Query("product.productQuarterId")String quarterId, @Query("product.gradeId")String gradeId, @Query("product.name")String productName);

    /**
     * All values, counts and amounts included, are passed as strings.
     */
    @GET("/eduboss/MobileInterface/createOrGetTemporaryPromotion.do")
    @Headers("Content-Type: application/json")
    Observable<OrderRandomDiscountEntity> createOrGetTemporaryPromotion(@Query("token")String token, @Query("promotionValue")String promotionValue, @Query("customPromotionId")String customPromotionId, @Query("promotionCategory")String promotionCategory, @Query("promotionType")String promotionType, @Query("totalCount")String totalCount, @Query("totalAmount")String totalAmount);

    /**
     * Records a payment against a contract through a GET, with the amount as a string in the URL.
     */
    @GET("/eduboss/MobileInterface/saveFundOfContractForApp.do")
    @Headers("Content-Type: application/json")
    Observable<EduCommResponse> saveFundOfContract(@Query("token")String token, @Query("contractId")String contractId, @Query("payWayName")String payWayName, @Query("transactionAmount")String transactionAmount, @Query("POSid")String POSid);

    /**
     * The whole contract travels as one string in the "pargam" field, so the caller must serialize
     * it before the call.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/MobileInterface/saveFullContractInfoForApp.do")
    Observable<ContractListItemEntity> saveFullContractInfo(@Field("token")String token, @Field("pargam")String pargam);

    /**
     * The token goes in the URL query while the map goes into the form body. A null key or value
     * in the map makes Retrofit throw.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded")
    @POST("/eduboss/MobileInterface/saveStudentScore.do")
    Observable<EduCommResponse> saveStudentScore(@Query("token")String token, @FieldMap Map<String,String> params);

    /**
     * Registers the push channel ids and device type for a mobile user. All are strings that may
     * be null.
     */
    @GET("/eduboss/MobileInterface/updateChannelInfoForMobileUser.do")
    @Headers("Content-Type: application/json")
    Observable<EduCommResponse> updateChannelInfo(@Query("token")String token, @Query("id")String id, @Query("platFormChannelId")String platFormChannelId, @Query("platFormUserId")String platFormUserId, @Query("mobileType")String mobileType, @Query("userType")String userType, @Query("channelType")String channelType);

    /**
     * Takes only the token, which is all the server needs to mark the user's app status as active.
     */
    @GET("/eduboss/MobileInterface/activeUserAppStatus.do")
    @Headers("Content-Type: application/json")
    Observable<EduCommResponse> activateUserAppStatus(@Query("token")String token);

    /**
     * Fetches the advertisement of the given type for the given institution.
     */
    @GET("/eduboss/MobileInterface/getAppEndAdvertising.do")
    @Headers("Content-Type: application/json")
    Observable<BannerPic> getEndAdvertising(@Query("token")String token, @Query("advertisementType")String advertisementType, @Query("institutionId")String institutionId);

    /**
     * Shares the return type with getSelectOptionWithoutNull, which calls a separate endpoint with
     * the same parameters.
     */
    @GET("/eduboss/MobileInterface/getSelectOption.do")
    @Headers("Content-Type: application/json")
    Observable<FollowTypeEntity> getSelectOption(@Query("token")String token, @Query("selectOptionCategory")String selectOptionCategory);

    /**
     * Same parameters and return type as getSelectOption, but on its own path.
     */
    @GET("/eduboss/MobileInterface/getSelectOptionWidthOutNullVal.do")
    @Headers("Content-Type: application/json")
    Observable<FollowTypeEntity> getSelectOptionWithoutNull(@Query("token")String token, @Query("selectOptionCategory")String selectOptionCategory);

    /**
     * category and status filter the custom fields, and either may be null.
     */
    @GET("/eduboss/MobileInterface/getCustomFieldList.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonDataResponse<CustomerFieldEntity>> getCustomFieldList(@Query("token")String token, @Query("category")String category, @Query("status")String status);

    /**
     * Needs no token; the phone number alone decides where the code goes.
     */
    @FormUrlEncoded
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("/eduboss/MobileInterface/sendSimpleVerifyCode.do")
    Observable<EduCommResponse> sendSimpleVerifyCode(@Field("phoneNumber")String phoneNumber);

    /**
     * Fetches a single course as CourseDetails.
     */
    @GET("/eduboss/MobileInterface/findCourseById.do")
    @Headers({"Content-Type: application/json"})
    Observable<CourseDetails> findCourseById(@Query("token")String token, @Query("courseId")String courseId);

    /**
     * Returns the attendance of one mini-class course as a bare list.
     */
    @GET("/eduboss/MobileInterface/getMiniClassStudentAttendentList.do")
    @Headers({"Content-Type: application/json"})
    Observable<List<MiniClassStudentAttendent>> getMiniClassStudentAttendance(@Query("token")String token,@Query("miniClassCourseId")String miniClassCourseId, @Query("pageNo")int pageNo, @Query("pageSize")int pageSize);

    /**
     * Pages with "page" and "rows". Both studyManagerId and studyManagerName can be sent, and any
     * filter left null is dropped.
     */
    @GET("/eduboss/MobileInterface/findPage.do")
    @Headers({"Content-Type: application/json"})
    Observable<ArriveLeaveSchoolRecorde> getArriveLeaveSchoolRecords(@Query("token")String token, @Query("page")int pageNo, @Query("rows")int pageSize, @Query("recordDate") String recordDate, @Query("studyManagerId")String studyManagerId, @Query("studyManagerName")String studyManagerName, @Query("studentName")String studentName);

    @FormUrlEncoded
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST
    Observable<UpdateEntity> submitFormToUrl(@Url String url,@Field("aId") String appId,@Field("_api_key") String apiKey);


    /**
     * errorCode is a primitive int and is always sent, along with the phone and customer id.
     */
    @FormUrlEncoded
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("/eduboss/MobileInterface/saveCallErrorRecord.do")
    Observable<EduCommResponse> saveCallErrorRecord(@Field("token")String token,
                                                    @Field("phone")String phone,
                                                    @Field("customerId")String customerId,
                                                    @Field("errorCode")int errorCode);

    /**
     * Logs an outgoing call through a GET and returns the stored CusCallRecord.
     */
    @GET("/eduboss/MobileInterface/saveCallRecord.do")
    @Headers({"Content-Type: application/json"})
    Observable<CusCallRecord> saveCallRecord(@Query("token")String token, @Query("phone")String phone, @Query("customerId")String customerId);

    @Streaming
    @GET
    Observable<Response<ResponseBody>> downloadFile(@Url String url);
    /**
     * As with every multipart method here, token and ids have to be sent as parts, since only the
     * part list is taken.
     */
    @Multipart
    @POST("/eduboss/MobileInterface/saveStudentCommentVoice4App.do")
    Observable<EduCommResponse> saveStudentCommentVoice(@Part List<MultipartBody.Part> parts);
    /**
     * Uploads the comment pictures as caller-built parts.
     */
    @Multipart
    @POST("/eduboss/MobileInterface/saveStudentCommentPics4App.do")
    Observable<EduCommResponse> saveStudentCommentPics(@Part List<MultipartBody.Part> parts);
    /**
     * Saves a follow-up together with its voice file. The fields and the file all go in the one
     * part list.
     */
    @Multipart
    @POST("/eduboss/MobileInterface/saveStudentFollowUpWithVoiceFile.do")
    Observable<EduCommResponse> saveStudentFollowUpWithVoiceFile(@Part List<MultipartBody.Part> parts);
    /**
     * A general upload endpoint whose result is an UploadEntity in the wrapper.
     */
    @Multipart
    @POST("/eduboss/app/upload/UploadAppController/upload.do")
    Observable<XBCommonEntityResponse<UploadEntity>> uploadFile(@Part List<MultipartBody.Part> parts);
    /**
     * Attendance pictures for a one-on-one course, sent as a list of parts.
     */
    @Multipart
    @POST("/eduboss/MobileInterface/submitCourseAttendancePic.do")
    Observable<EduCommResponse> submitCourseAttendancePic(@Part List<MultipartBody.Part> parts);
    /**
     * The mini-class counterpart of submitCourseAttendancePic.
     */
    @Multipart
    @POST("/eduboss/MobileInterface/submitMiniClassAttendancePic.do")
    Observable<EduCommResponse> submitMiniClassAttendancePic(@Part List<MultipartBody.Part> parts);
    /**
     * attendanceHour is a string, and the operation code is sent under the name "operateTye".
     */
    @FormUrlEncoded
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("/eduboss/MobileInterface/submitOneOnOneAttendanceNew.do")
    Observable<One2OneResponse> submitOneOnOneAttendance(@Field("token")String token,@Field("courseId")String courseId, @Field("operateTye")String operateTye,@Field("attendanceHour")String attendanceHour);

    /**
     * courseIds is one string, so resetting several courses needs the ids joined into it.
     */
    @GET("/eduboss/MobileInterface/resetCourseAttendances.do")
    @Headers({"Content-Type: application/json"})
    Observable<One2OneResponse> resetCourseAttendances(@Query("token")String token, @Query("courseIds")String courseIds);

    /**
     * The raw wrapper leaves the strategy payload untyped.
     */
    @GET("/eduboss/app/phoneCallController/checkPhoneCallStrategy.do")
    @Headers({"Content-Type: application/json"})
    Observable<XBCommonEntityResponse> checkPhoneCallStrategy(@Query("token")String token);
    /**
     * asyncUUid ties this record to the later updateCustomerCallsLog call. The caller must pass
     * the same value to both.
     */
    @GET("/eduboss/app/phoneCallController/saveOutCallingRecord.do")
    @Headers({"Content-Type: application/json"})
    Observable<XBCommonEntityResponse> saveOutCallingRecord(@Query("token")String token,
                                                            @Query("phone")String phone,
                                                            @Query("acceptorId")String acceptorId,
                                                            @Query("callAcceptorType")String callAcceptorType,
                                                            @Query("asyncUUid")String asyncUUid);

    /**
     * Completes the record started by saveOutCallingRecord, matched by asyncUUid. It adds the
     * recording URL, the call time and the duration.
     */
    @GET("/eduboss/app/phoneCallController/updateCustomerCallsLog.do")
    @Headers({"Content-Type: application/json"})
    Observable<XBCommonEntityResponse> updateCustomerCallsLog(@Query("token")String token,
                                                              @Query("recordUrl")String recordUrl,
                                                              @Query("callsTime")String callsTime,
                                                              @Query("timeLong")String timeLong,
                                                              @Query("asyncUUid")String asyncUUid);
    //用户申请记录
    @GET("/eduboss/app/StudentLeaveAppController/getApprovalCount.do")
    @Headers({"Content-Type: application/json"})
    Observable<XBCommonEntityResponse<Map<String,Integer>>> getApprovalCount(@Query("token")String token);

    /**
     * Typed Observable<Void>, so Retrofit discards the response body and subscribers learn only
     * whether the upload succeeded or failed.
     */
    @Multipart
    @POST("/eduboss/MobileInterface/saveStudentFile.do")
    Observable<Void> uploadStudentFile(@Part List<MultipartBody.Part> parts);


    /**
     * getUsersByRole hits the same path without organizationId. Here the institutionId argument is
     * sent as "organizationId".
     */
    @GET("/eduboss/MobileInterface/getUserByOrgIdAndRoleCode.do")
    @Headers("Content-Type: application/json")
    Observable<List<CommonUser>> getUsersByOrgAndRole(@Query("token") String token,@Query("roleCode")String roleCode,@Query("organizationId") String institutionId);

    /**
     * Same endpoint as getUsersByOrgAndRole with no organization filter. It matches that method
     * called with a null organization.
     */
    @GET("/eduboss/MobileInterface/getUserByOrgIdAndRoleCode.do")
    @Headers("Content-Type: application/json")
    Observable<List<CommonUser>> getUsersByRole(@Query("token") String token,@Query("roleCode")String roleCode);

    /**
     * Follow-ups are added as multipart, so files can go with them. getCustomerFollowUpPage reads
     * them back.
     */
    @Multipart
    @POST("/eduboss/app/CustomerFollowupAppController/add.do")
    Observable<EduCommResponse> addCustomerFollowUp(@Part List<MultipartBody.Part> parts);

    /**
     * Pages with "page" and "rows" and returns the follow-ups of one customer.
     */
    @GET("/eduboss/app/CustomerFollowupAppController/page.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonDataResponse<CustomerRecordsLists>> getCustomerFollowUpPage(@Query("token")String token, @Query("page")int pageNo, @Query("rows")int pageSize, @Query("customerId")String customerId);

    //一对一老师审核
    @GET("/eduboss/MobileInterface/oneOnOneTeacherAuditByCode.do")
    @Headers("Content-Type: application/json")
    Observable<EduCommResponse> oneOnOneTeacherAudit(@Query("token")String token, @Query("courseId")String courseId);

    /**
     * studentIds is one string holding every student whose mini-class fee is rolled back in this
     * batch.
     */
    @FormUrlEncoded
    @Headers({"Content-Type: application/x-www-form-urlencoded"})
    @POST("/eduboss/MobileInterface/rollBackMiniClassFeeBatch.do")
    Observable<EduCommResponse> rollBackMiniClassFee(@Field("token")String token,@Field("miniClassCourseId")String miniClassCourseId, @Field("studentIds")String studentIds);

    //获取工作台小红点
    @GET("/eduboss/app/mainViewLogoAppController/workPlateCount4App.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse> getWorkPlateCount(@Query("token")String token);

    //获取学生回复信息小红点
    @GET("/eduboss/app/mainViewLogoAppController/NoReadStudentReplyCount4App.do")
    @Headers("Content-Type: application/json")
    Observable<XBCommonEntityResponse> getNoReadStudentReplyCount(@Query("token")String token);
}
