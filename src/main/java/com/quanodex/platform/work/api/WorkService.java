/*
 * Holds one Retrofit proxy of MobileApiService and exposes each remote endpoint as a method. Each
 * method forwards its arguments, sometimes adding fixed values, and returns the proxy's RxJava
 * Observable unchanged. getInstance builds the proxy lazily from AppConfig's URL and the shared
 * HttpClient, with ResponseConverterFactory placed before Gson so that empty bodies decode to
 * null. No request is sent until a caller subscribes. Because the adapter comes from
 * RxJavaCallAdapterFactory.create(), the HTTP call runs on the subscribing thread, so callers
 * choose the thread with subscribeOn. resetInstance drops the singleton so the next getInstance
 * rebuilds it.
 */
package com.quanodex.platform.work.api;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import rx.Observable;

import com.quanodex.platform.work.PhonRecorder.entity.AliyunOssEntity;
import com.quanodex.platform.work.PhonRecorder.entity.CustomerLabelEntity;
import com.quanodex.platform.work.PhonRecorder.entity.LabelEntity;
import com.quanodex.platform.work.config.AppConfig;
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
import com.quanodex.platform.work.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.Query;

/**
 * A facade over the generated MobileApiService. Callers reach it only through getInstance because
 * the constructor is private, and every request method is a thin pass-through whose result is the
 * proxy's cold Observable.
 */
public class WorkService {

    /**
     * The shared singleton. getInstance sets it and resetInstance sets it back to null. Since it
     * is public, code that reads it directly instead of calling getInstance can see null before
     * the first getInstance or after a reset.
     */
    public static WorkService instance;

    /**
     * Computed once, when the class is loaded, as AppConfig.getUrl() followed by
     * /eduboss/MobileInterface/. resetInstance does not recompute it. The Retrofit instance built
     * in the constructor uses AppConfig.getUrl() alone, not this value.
     */
    private static String baseUrl = AppConfig.getUrl()+"/eduboss/MobileInterface/";

    /**
     * The Retrofit-generated implementation of MobileApiService. It is assigned once in the
     * constructor and stays fixed for the life of this WorkService, so a changed client or URL
     * only takes effect through resetInstance and a new getInstance.
     */
    private final MobileApiService service;

    /**
     * Double-checked creation. The outer null test skips the lock once an instance exists. The
     * inner test stops a thread that was waiting on the lock from building a second WorkService
     * after another thread has already created one.
     */
    public static WorkService getInstance(){
        if(instance==null){
            synchronized (WorkService.class){
                if(instance ==null){
                    instance = new WorkService();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the string fixed at class load. For a configured root R it is R followed by
     * /eduboss/MobileInterface/, whatever AppConfig.getUrl() returns later.
     */
    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Reads the preference stored under UPLOAD_URL on every call, so it reflects whatever was
     * saved most recently. What comes back when nothing was saved is decided by
     * PrefsUtils.getString.
     */
    public static String getUploadUrl() {
        return PrefsUtils.getString("UPLOAD_URL");
    }

    /**
     * Builds a fresh Retrofit instance and proxy each time it runs. This is why calling
     * resetInstance and then getInstance reads AppConfig.getUrl() and HttpClient's client again.
     */
    private WorkService() {

        // Converter factories are consulted in the order they are added. ResponseConverterFactory
        // must come first, because it asks Retrofit for the next converter after itself and wraps
        // it. GsonConverterFactory returns a converter for any type, so if the order were reversed
        // the empty-body handling would never be reached.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(AppConfig.getUrl())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                // 自定义的Converter， 主要是为了处理空文件
                .addConverterFactory(new ResponseConverterFactory())
                .addConverterFactory(GsonConverterFactory.create());

        // Every request made through this service uses the OkHttpClient held by HttpClient's
        // singleton, so whatever that client is configured with applies to all methods below.
        builder.client(HttpClient.getInstance().getClient());

        // By default Retrofit checks each interface method's annotations when that method is first
        // called, not here. A faulty MobileApiService declaration therefore only shows up on first
        // use of that endpoint.
        service = builder.build().create(MobileApiService.class);



    }

    /**
     * Only clears the reference. Objects that already hold the old WorkService keep using its
     * Retrofit proxy. The next getInstance constructs a new one.
     */
    public static void resetInstance(){
        instance = null;
    }

    /**
     * 版本升级
     * @param url
     * @param appId
     * @param apiKey
     * @return
     */
    public Observable<UpdateEntity> checkUpdate(String url, String appId, String apiKey){
        // Forwards url, appId and apiKey unchanged to submitFormToUrl. As with every method here,
        // the returned Observable only sends the request when subscribed, and each subscription
        // sends it again.
        return service.submitFormToUrl(url, appId, apiKey);
    }


    /**
     * 登录
     * @param username      用户名
     * @param password      密码
     * @return              Observable<ManagerUser>
     */
    public Observable<ManagerUser> login(String username, String password) {

        // The third argument is always the literal ANDROID, so callers cannot choose that value.
        // The ManagerUser comes from the Gson converter, and an empty body yields null instead of
        // an error.
        return service.staffPhoneLogin(username, password, "ANDROID");

    }

    /**
     * 请求 文本形式 响应信息之（拨打电话）
     * @param token                     token
     * @param sessionId                 sessionId
     * @param mobileUserId              mobileUserId
     * @param msgContent                msgContent
     * @return                          Observable<String>
     */
    public Observable<String> sendTextMsg(String token, String sessionId, String mobileUserId, String msgContent){
        // The String result is produced by the Gson converter, so the body must be JSON that Gson
        // can read as a string. An empty body gives null through ResponseConverterFactory.
        return service.sendTextMsg(token, sessionId, mobileUserId, msgContent);
    }

    /**
     * 请求信息列表（私信）
     * @param token                     token
     * @param mobileUserId              mobileUserId
     * @param sessionType               sessionType
     * @param sessionId                 sessionId
     * @param pageNo                    pageNo
     * @return                          Observable<EduCommonListResponse<Message>>
     */
    public Observable<EduCommonListResponse<Message>> listMessages(String token, String mobileUserId,
                                                                   String sessionType, String sessionId, int pageNo, int pageSize, String order) {
        // The token comes first here. listNotices, a similar session listing, puts the token
        // sixth. pageNo precedes pageSize, and order is passed through as given.
        return service.getSessionMessages(token, mobileUserId, sessionType, sessionId, pageNo, pageSize, order);

    }

    /**
     * 获取 Session
     * @param token                     token
     * @param mobileUserId              mobileUserId
     * @param courseType                courseType
     * @param courseId                  courseId
     * @return                          Observable<EduSession>
     */
    public Observable<EduSession> getEduSession(String token, String mobileUserId, String courseType, String courseId) {
        // courseType and courseId together select the course whose session is returned. They are
        // sent with the caller's token and mobileUserId in the order declared.
        return service.getSessionByCourse(token, mobileUserId, courseType, courseId);
    }

    /**
     * 获取一对一 列表
     * @param token                        token
     * @param courseStatus                 courseStatus
     * @param courseDate                   courseDate
     * @param pageNo                       pageNo
     * @param pageSize                     pageSize
     * @return                             Observable<List<Course>>
     */
    public Observable<List<Course>> listCourses(String token, String courseStatus
            , String courseDate, int pageNo, int pageSize) {
        // Same kind of listing as listCoursesByCategory but without a search term. Both put pageNo
        // before pageSize and take courseDate as an unparsed String.
        return service.getCourseByStatus(token, courseStatus, courseDate, pageNo, pageSize);
    }

    /**
     * 获取一对一 列表
     * @param token                        token
     * @param courseStatus                 courseStatus
     * @param courseDate                   courseDate
     * @param searchParam                  searchParam
     * @param pageNo                       pageNo
     * @param pageSize                     pageSize
     * @return                             Observable<List<Course>>
     */
    public Observable<List<Course>> listCoursesByCategory(String token, String courseStatus, String courseDate, String searchParam, int pageNo, int pageSize) {
        // searchParam sits between courseDate and pageNo. Otherwise the arguments line up with
        // listCourses.
        return service.getCourseByStatusSearch(token, courseStatus, courseDate, searchParam, pageNo, pageSize);
    }

    /**
     * 获取课程详情 一对一
     * @param token               token
     * @param courseId            courseId
     * @return                    Observable<CourseDetails>
     */
    public Observable<CourseDetails> getCourseDetails(String token, String courseId) {
        // A single CourseDetails is decoded for courseId. An empty response body reaches
        // subscribers as null, not as an error, so callers should check for it.
        return service.findCourseById(token, courseId);
    }

    /**
     * 上课/下课 扫描后的结果
     * @param token                 token
     * @param courseIds             courseIds
     * @return                      Observable<One2OneResponse>
     */
    public Observable<One2OneResponse> resetCourseAttendances(String token, String courseIds) {

        // courseIds travels as one String. Any joining of several ids into that String is left to
        // the caller, and nothing here splits or checks it.
        return service.resetCourseAttendances(token, courseIds);
    }

    /**
     * （上课签到/下课签到）
     *
     * @param token                 token
     * @param courseId              courseId
     * @param operateTye             operateTye
     * @param attendanceHour        attendanceHour
     * @return                      Observable<One2OneResponse>
     */
    public Observable<One2OneResponse> submitOneOnOneAttendance(String token, String courseId,String operateTye,String attendanceHour) {

        // operateTye and attendanceHour are forwarded as Strings exactly as received. No value
        // range or format is checked before the request.
        return service.submitOneOnOneAttendance(token, courseId,operateTye,attendanceHour);
    }

    /**
     * 获取学生考勤情况
     * @param token                        token
     * @param miniClassCourseId            miniClassCourseId
     * @param pageNo                       pageNo
     * @param pageSize                     pageSize
     * @return                             Observable<List<MiniClassStudentAttendent>>
     */
    public Observable<List<MiniClassStudentAttendent>> listMiniClassAttendance(String token, String miniClassCourseId, int pageNo, int pageSize) {

        // Paging arguments follow miniClassCourseId, with pageNo before pageSize.
        return service.getMiniClassStudentAttendance(token, miniClassCourseId, pageNo, pageSize);
    }

    /**
     * 获取小班课详情
     * @param token                        token
     * @param miniClassCourseId            miniClassCourseId
     * @return                             Observable<MiniClassCourse>
     */
    public Observable<MiniClassCourse> getMiniClassCourse(String token, String miniClassCourseId) {
        // Returns one MiniClassCourse for the id. An empty body gives null through the custom
        // converter.
        return service.findMiniClassCourseById(token, miniClassCourseId);
    }

    /**
     * 获取小班课消费记录
     * @param token                        token
     * @param searchMonth                  searchMonth
     * @return                             Observable<List<MiniClassConsumes>>
     */
    public Observable<List<MiniClassConsumes>> listMiniClassConsumes(String token, String searchMonth) {

        // searchMonth is sent in whatever format the caller built. No date parsing happens on this
        // side.
        return service.getMiniClassConsumes(token, searchMonth);
    }

    /**
     * 小班课是否到达
     * @param token                        token
     * @param miniClassCourseId            miniClassCourseId
     * @param attendanceData               attendanceData
     * @param oprationCode                 oprationCode
     * @return                             Observable<EduCommResponse>
     */
    public Observable<EduCommResponse> modifyMiniClassAttendance(String token, String miniClassCourseId, String attendanceData, String oprationCode) {

        // attendanceData and oprationCode are opaque strings here. This wrapper neither builds nor
        // validates them, so their format is agreed between the caller and the server.
        return service.modifyMiniClassAttendance(token, miniClassCourseId, attendanceData, oprationCode);
    }

    /**
     * 获取小班课列表
     * @param token             token
     * @param pageNo            pageNo
     * @param pageSize          pageSize
     * @param startDate         startDate
     * @param endDate           endDate
     * @param currentRoleId     currentRoleId
     * @return                  Observable<MiniClassCourses>
     */
    public Observable<MiniClassCourses> listMiniClassCourses(String token,
                                                             int pageNo, int pageSize, String startDate, String endDate,String currentRoleId) {
        // Passes null in the last slot, the one listMiniClassCoursesFiltered fills with
        // searchParam. This variant therefore narrows only by currentRoleId.
        return service.getMiniClassCourses(token,pageNo,pageSize,startDate,endDate,currentRoleId,null);
    }

    /**
     * 获取小班课列表
     * @param token                token
     * @param pageNo               pageNo
     * @param pageSize             pageSize
     * @param startDate            startDate
     * @param endDate              endDate
     * @param currentRoleId        currentRoleId
     * @param searchParam           searchParam
     * @return                      Observable<MiniClassCourses>
     */
    public Observable<MiniClassCourses> listMiniClassCoursesFiltered(String token,
                                                                     int pageNo, int pageSize, String startDate, String endDate,String currentRoleId,String searchParam) {
        // currentRoleId is accepted but null is sent in its place, so only searchParam
        // narrows the result.
        return service.getMiniClassCourses(token,pageNo,pageSize,startDate,endDate,null,searchParam);
    }

    /**
     * 获取课时消费
     * @param token                    token
     * @param teacherId                teacherId
     * @param searchDate               searchDate
     * @param productType              productType
     * @return                         Observable<List<ClassComsume>>
     */
    public Observable<List<ClassComsume>> listClassConsumes(String token, String teacherId, String searchDate, String productType) {

        // Arguments go out as teacherId, searchDate, productType. listClassComsumesByDate, keyed
        // by studentId, puts productType before searchDate, so the two are easy to mix up.
        return service.getCourseConsumesByStaff(token, teacherId, searchDate, productType);
    }

    /**
     * 拉取 跟进 客户
     * @param token                    token
     * @param pageNo                   pageNo
     * @param pageSize                 pageSize
     * @param customerId               customerId
     * @return                         Observable<XBCommonDataResponse<CustomerRecordsLists>>
     */
    public Observable<XBCommonDataResponse<CustomerRecordsLists>> listCustomerRecords(String token, int pageNo, int pageSize, String customerId) {
        // pageNo and pageSize precede customerId here, and the records come wrapped in
        // XBCommonDataResponse.
        return service.getCustomerFollowUpPage(token, pageNo, pageSize, customerId);
    }

    /**
     * 字典查询
     * @param trazenabledsessionid             trazenabledsessionid
     * @param category                         category
     * @return                                 Observable<List<DataDict>>
     */
    public Observable<List<DataDict>> listDataDicts(String trazenabledsessionid, String category) {
        // category selects which dictionary is returned. The first argument is the session token
        // under the name these endpoints use.
        return service.getDataDicts(trazenabledsessionid, category);
    }

    /**
     * 客户列表界面
     * @param trazenabledsessionid
     * @param pageNo
     * @param pageSize
     * @param mobileUserId
     * @param dealStatus
     * @param deliverTarget
     * @param gradeId
     * @param classSignId
     * @param schoolId
     * @param intentionOfTheCustomerId
     * @param cusType
     * @param tag1
     * @param tag2
     * @param tag3
     * @param tag4
     * @param tag5
     * @param tag6
     * @param tag7
     * @param tag8
     * @param tag9
     * @param tag10
     * @return
     */
    public Observable<XBCommonDataResponse<CustomerEntity>> listCustomers(
            String trazenabledsessionid,
            int pageNo,
            int pageSize,
            String mobileUserId,
            String dealStatus,
            String deliverTarget,
            String gradeId,
            String classSignId,
            String schoolId,
            String intentionOfTheCustomerId,
            String cusType,
            String tag1,
            String tag2,
            String tag3,
            String tag4,
            String tag5,
            String tag6,
            String tag7,
            String tag8,
            String tag9,
            String tag10) {
        // The fixed "yes" fills the slot after cusType; callers have no parameter for it.
        return service.getCustomerListForMobile(
                trazenabledsessionid,
                pageNo,
                pageSize,
                mobileUserId,
                dealStatus,
                deliverTarget,
                gradeId,
                classSignId,
                schoolId,
                intentionOfTheCustomerId,
                cusType,
                "yes",
                tag1,
                tag2,
                tag3,
                tag4,
                tag5,
                tag6,
                tag7,
                tag8,
                tag9,
                tag10);
    }

    /**
     * 获取客户详情
     * @param trazenabledsessionid                trazenabledsessionid
     * @param customerId                          customerId
     * @return                                    Observable<CustomerEntity>
     */
    public Observable<CustomerEntity> getCustomer(String trazenabledsessionid, String customerId) {
        // Typed view of one customer. getCustomerMap requests the same customer as an untyped map.
        return service.getCustomerById(trazenabledsessionid, customerId);

    }

    /**
     *  修改客户资料
     * @param trazenabledsessionid              trazenabledsessionid
     * @param customerId                        customerId
     * @return
     */
    public Observable<Map<String,Object>> getCustomerMap(String trazenabledsessionid, String customerId) {
        // The result is a raw Map filled by Gson. By Gson's default, JSON numbers arrive as Double
        // and nested objects as further maps, so callers must cast each value themselves.
        return service.getCustomerMapById(trazenabledsessionid, customerId);
    }

    /**
     * 检查冲突（其实是客户冲突检测（姓名 电话））
     * @param trazenabledsessionid             trazenabledsessionid
     * @param contact                          contact
     * @param customerName                     customerName
     * @param qqNum                            qqNum
     * @param weChatId                         weChatId
     * @return
     */
    public Observable<XBCommonEntityResponse<CustomerConflictList>> listCustomerConflicts(
            String trazenabledsessionid,
            String contact,
            String customerName,
            String qqNum ,
            String weChatId) {
        // All four identity fields are forwarded as given, with no filtering of blanks, so which
        // of them count toward a conflict is decided by the server.
        return service.getCustomerConflicts(
                trazenabledsessionid,
                contact,
                customerName,
                qqNum,
                weChatId);
    }


    /**
     * 拉取 全部 线索信息
     * @param trazenabledsessionid                trazenabledsessionid
     * @param pageNo                              pageNo
     * @param pageSize                            pageSize
     * @param keyWord                             keyWord
     * @param dealStatus                          dealStatus
     * @return                                    Observable<List<CustomerEntity>>
     */
    public Observable<List<CustomerEntity>> listCustomersPaged(String trazenabledsessionid, int pageNo, int pageSize, String keyWord,String dealStatus,String dealOrStatus) {
        // dealStatus and dealOrStatus are separate values passed side by side after keyWord.
        // Paging comes before all three.
        return service.getCustomersByKeyword(trazenabledsessionid, pageNo, pageSize, keyWord,dealStatus,dealOrStatus);
    }


    /**
     * 获取学生 数据 单品
     * @param trazenabledsessionid                  trazenabledsessionid
     * @param studentId                             studentId
     * @return                                      Observable<StudentDetails>
     */
    public Observable<StudentDetails> getStudentDetails(String trazenabledsessionid, String studentId) {
        // Returns StudentDetails for one studentId, or null when the body is empty.
        return service.getStudentById(trazenabledsessionid, studentId);
    }


    /**
     * 获取学生跟进信息
     * @param trazenabledsessionid                   trazenabledsessionid
     * @param pageNo                                 pageNo
     * @param pageSize                               pageSize
     * @param studentId                              studentId
     * @param followUpType                           followUpType
     * @return                                       Observable<List<StudentFollowUp>>
     */
    public Observable<List<StudentFollowUp>> listStudentFollowUps(String trazenabledsessionid, int pageNo, int pageSize, String studentId, String followUpType) {
        // followUpType is the last argument and narrows the follow-ups. pageNo comes before
        // pageSize.
        return service.getStudentFollowUps(trazenabledsessionid, pageNo, pageSize, studentId, followUpType);
    }


    /**
     * 获取学生评语
     * @param trazenabledsessionid                  trazenabledsessionid
     * @param pageNo                                pageNo
     * @param pageSize                              pageSize
     * @param studentId                             studentId
     * @return                                      Observable<List<StudentCommentEntity>>
     */
    public Observable<List<StudentCommentEntity>> listStudentComments(String trazenabledsessionid, int pageNo, int pageSize, String studentId) {
        // Plain paging by studentId, with pageNo before pageSize.
        return service.getStudentComment(trazenabledsessionid, pageNo, pageSize, studentId);
    }


    /**
     * 保存私信
     * @param fileBodyList                     fileBodyList
     * @return                                 Observable<EduCommResponse>
     */
    public Observable<EduCommResponse> saveStudentFollowUpWithVoiceFile(List<MultipartBody.Part> fileBodyList) {
        // The parts list is forwarded whole. Building each MultipartBody.Part, including any file
        // part, is left to the caller.
        return service.saveStudentFollowUpWithVoiceFile(fileBodyList);
    }


    /**
     * 选项列表（数据字典 字典。）
     * @param trazenabledsessionid                 trazenabledsessionid
     * @return                                     Observable<XBCommonDataResponse<IdNameEntity>>
     */
    public Observable<XBCommonDataResponse<IdNameEntity>> getFollowUpTypes(String trazenabledsessionid) {

        // Only the session token is needed, and the choices come back as id and name pairs inside
        // XBCommonDataResponse.
        return service.getFollowUpTypes(trazenabledsessionid);
    }

    /**
     * 请求 处理 2
     * @param token                     token
     * @param studentId                 studentId
     * @param studentComment            studentComment
     * @return                          Observable<EduCommResponse>
     */
    public Observable<EduCommResponse> submitStudentComment(String token, String studentId, String studentComment) {
        // studentComment is sent as the caller's text, with no trimming or length check here.
        return service.submitStudentComment(token, studentId, studentComment);
    }

    /**
     * 获取学生
     * @param token                            token
     * @param pageNo                           pageNo
     * @param pageSize                         pageSize
     * @param studyManagerId                   studyManagerId
     * @param gradeId                          gradeId
     * @param blCampusId                       blCampusId
     * @param classSignId                      classSignId
     * @param schoolId                         schoolId
     * @param statusCommonId                   statusCommonId
     * @param startOneOnOneRemainingHour       startOneOnOneRemainingHour
     * @param endOneOnOneRemainingHour         endOneOnOneRemainingHour
     * @param name                             name
     * @return                                 Observable<XBBaseEntity<List<Student>>>
     */
    public Observable<XBBaseEntity<List<Student>>> listStudents(String token, int pageNo, int pageSize,
                                                     String studyManagerId, String gradeId, String blCampusId,
                                                     String classSignId, String schoolId, String statusCommonId,
                                                     String startOneOnOneRemainingHour, String endOneOnOneRemainingHour,String name) {

        // Ten filters follow the paging values in the order declared. The remaining-hour bounds
        // are Strings and are not parsed or compared on this side.
        return service.getStudents(token,pageNo,pageSize,
                studyManagerId,
                gradeId,
                blCampusId,
                classSignId,
                schoolId,
                statusCommonId,
                startOneOnOneRemainingHour,
                endOneOnOneRemainingHour,
                name);

    }

    /**
     * 获取课时消费 按照时间
     * @param trazenabledsessionid          trazenabledsessionid
     * @param studentId                     studentId
     * @param productType                   productType
     * @param searchDate                    searchDate
     * @return                              Observable<List<ClassComsume>>
     */
    public Observable<List<ClassComsume>> listClassComsumesByDate(String trazenabledsessionid, String studentId, String productType, String searchDate) {
        // productType precedes searchDate here, the reverse of listClassConsumes. Keep this order
        // when adding parameters.
        return service.getCourseConsumesByStudent(trazenabledsessionid, studentId, productType, searchDate);
    }

    /**
     * 课时详情 学生上课记录 按照时间
     * @param trazenabledsessionid                  trazenabledsessionid
     * @param startDate                             startDate
     * @param endDate                               endDate
     * @param studentId                             studentId
     * @return                                      Observable<List<CourseDetails>>
     */
    public Observable<List<CourseDetails>> listCourseDetailsByDate(String trazenabledsessionid, String startDate, String endDate, String studentId) {
        // The date range comes first, then studentId. Dates are Strings, so their format is the
        // caller's responsibility.
        return service.getCourseListByStudent(trazenabledsessionid, startDate, endDate, studentId);
    }

    /**
     * 学习档案
     * @param trazenabledsessionid                       trazenabledsessionid
     * @param pageNo                                     pageNo
     * @param pageSize                                   pageSize
     * @param studentId                                  studentId
     * @param studentFileType                            studentFileType
     * @return                                           Observable<List<StudentFileEntity>>
     */
    public Observable<List<StudentFileEntity>> listStudentFiles(String trazenabledsessionid, int pageNo,
                                                                int pageSize, String studentId, String studentFileType) {
        // studentFileType filters the archive entries. The paging values precede studentId.
        return service.getStudentFiles(trazenabledsessionid, pageNo, pageSize, studentId, studentFileType);
    }

    /**
     * 获取消息详情
     * @param recordId                            recordId
     * @param token                               token
     * @return                                    Observable<NoticeDetails>
     */
    public Observable<NoticeDetails> getNoticeDetails(String recordId, String token) {
        // recordId is the first argument and token the second, the reverse of most methods in this
        // class. Swapping them would send the token as the record id.
        return service.getNoticeByRecordId(recordId, token);
    }

    /**
     * 获取消息
     * @param mobileUserId                    mobileUserId
     * @param sessionType                     sessionType
     * @param sessionId                       sessionId
     * @param pageNo                          pageNo
     * @param pageSize                        pageSize
     * @param token                           token
     * @param order                           order
     * @param sessionChildType                sessionChildType
     * @return                                Observable<EduCommonListResponse<NoticeMessage>>
     */
    public Observable<EduCommonListResponse<NoticeMessage>> listNotices(String mobileUserId, String sessionType, String sessionId, int pageNo,
                                                                        int pageSize, String token, String order, String sessionChildType) {
        // Eight values are forwarded in declared order, with token in sixth place and
        // sessionChildType last. Unlike listMessages, the token is not first.
        return service.getSessionNotices(mobileUserId, sessionType, sessionId, pageNo, pageSize, token, order, sessionChildType);
    }

    /**
     *  获取工作日志
     * @param trazenabledsessionid           trazenabledsessionid
     * @param pageNo                         pageNo
     * @param pageSize                       pageSize
     * @return                               Observable<WorkDiaryList>
     */
    public Observable<WorkDiaryList> listWorkDiaries(String trazenabledsessionid, int pageNo, int pageSize) {
        // Only paging and the session token are sent. One WorkDiaryList wraps the page.
        return service.getSummaryLogs(trazenabledsessionid, pageNo, pageSize);
    }


    /**
     *  提交工作日记
     * @param trazenabledsessionid            trazenabledsessionid
     * @param courseId                        courseId
     * @return                                Observable<EduCommResponse>
     */
    public Observable<EduCommResponse> oneOnOneTeacherAudit(String trazenabledsessionid, String courseId) {

        // Only the session token and courseId are sent.
        return service.oneOnOneTeacherAudit(trazenabledsessionid, courseId);
    }

    /**
     *  请求状态信息
     * @param token                token
     * @return                     Observable<EduCommResponse>
     */
    public Observable<EduCommResponse> activateUserAppStatus(String token) {
        // Takes only the token, and the outcome comes back in EduCommResponse.
        return service.activateUserAppStatus(token);
    }

    /**
     *  获取用户数据列表
     * @param token                   token
     * @param rows                    rows
     * @param page                    page
     * @param userName                userName
     * @return                        Observable<XBCommonDataResponse<UserInfoEntity>>
     */
    public Observable<XBCommonDataResponse<UserInfoEntity>> listUserInfos(String token, int rows, int page, String userName) {
        // rows comes before page, matching the order of findPageUsersForCcp's parameters, unlike
        // the pageNo-then-pageSize pairs elsewhere in this class.
        return service.findPageUsersForCcp(token, rows, page, userName);
    }

    /**
     *  获取用户数据详情
     * @param trazenabledsessionid          trazenabledsessionid
     * @param institutionId                 institutionId
     * @param ccpAccount                    ccpAccount
     * @return                              Observable<UserInfoEntity>
     */
    public Observable<UserInfoEntity> getUserInfo(String trazenabledsessionid, String institutionId, String ccpAccount) {
        // institutionId and ccpAccount are sent together with the session token to find one user.
        return service.findUsersByCcpAccount(trazenabledsessionid, institutionId, ccpAccount);
    }

    /**
     * 获取 用户(学生)通知 数据详情
     * @param trazenabledsessionid         trazenabledsessionid
     * @param ccpAccount                   ccpAccount
     * @return                             Observable<StudentUserInfoEntity>
     */
    public Observable<StudentUserInfoEntity> getStudentUserInfo(String trazenabledsessionid, String ccpAccount) {
        // The student counterpart of getUserInfo, keyed by ccpAccount alone without institutionId.
        return service.findStudentsByCcpAccount(trazenabledsessionid, ccpAccount);
    }

    /**
     * 获取用户通知份额
     * @param trazenabledsessionid
     * @param selectOptionCategory
     * @return
     */
    public Observable<FollowTypeEntity> getSelectOption(String trazenabledsessionid, String selectOptionCategory) {
        // Shares its parameters with getSelectOptionWithoutNull. The two differ only in which
        // service method they call, so pick by the result the server returns for each.
        return service.getSelectOption(trazenabledsessionid, selectOptionCategory);
    }


    /**
     * 获取用户访问情况
     * @param trazenabledsessionid
     * @param selectOptionCategory
     * @return
     */
    public Observable<FollowTypeEntity> getSelectOptionWithoutNull(String trazenabledsessionid, String selectOptionCategory){
        // Same arguments as getSelectOption, forwarded to a separate service method.
        return service.getSelectOptionWithoutNull(trazenabledsessionid, selectOptionCategory);
    }


    /**
     * 获取入离校打卡
     * @param trazenabledsessionid
     * @param pageNo
     * @param pageSize
     * @param recordDate
     * @param studyManagerId
     * @param studyManagerName
     * @param studentName
     * @return
     */
    public Observable<ArriveLeaveSchoolRecorde> listArriveLeaveSchoolRecords(String trazenabledsessionid, int pageNo, int pageSize, String recordDate, String studyManagerId, String studyManagerName, String studentName) {
        // The date, study manager id and name, and student name filters follow the paging values
        // and are forwarded as given.
        return service.getArriveLeaveSchoolRecords(trazenabledsessionid , pageNo , pageSize , recordDate , studyManagerId , studyManagerName , studentName);
    }



    /**
     * Posts an arrival or departure for the listed students at the given date and time. studentIds
     * is one String that the caller has already joined.
     */
    public Observable<SubmitArriveLeaveSchoolEntity> submitArriveLeaveSchool(String token, String studentIds, String recordDate, String recordTime,
                                                                             boolean isArrive, boolean forceOverride, boolean sendSms) {
        // isArrive, forceOverride and sendSms are booleans. How they are encoded in the request is
        // decided by MobileApiService, and this method passes them straight through.
        return service.submitRecord(token ,studentIds, recordDate, recordTime , isArrive, forceOverride, sendSms);
    }


    /**
     *  保存客户通话记录
     * @param token                  token
     * @param phone                  phone
     * @param customerId             customerId
     * @return                       Observable<CusCallRecord>
     */
    public Observable<CusCallRecord> saveCallRecord(String token, String phone, String customerId) {
        // Returns the CusCallRecord decoded from the response. Nothing about phone is validated
        // here.
        return service.saveCallRecord(token, phone, customerId);
    }

    /**
     * 保存客户呼叫记录
     * @param trazenabledsessionid                 trazenabledsessionid
     * @param phone                                phone
     * @param customerId                           customerId
     * @param errorCode                            errorCode
     * @return                                     Observable<EduCommResponse>
     */
    public Observable<EduCommResponse> saveCallErrorRecord(String trazenabledsessionid, String phone, String customerId, int errorCode) {
        // errorCode is an int, so the caller's numeric failure code is sent unchanged alongside
        // phone and customerId.
        return service.saveCallErrorRecord(trazenabledsessionid, phone, customerId, errorCode);
    }


    /**
     * 按权限类型获取用户
     *
     * @param token
     *      token
     * @param roleCode
     *      权限类型
     * @return
     */
    public Observable<List<CommonUser>> listCommonUsers(String token, String roleCode){
        // roleCode alone selects which users are returned for the token.
        return service.getUsersByRole(token, roleCode);
    }


    /**
     * 获取用户列表
     *
     * @param token                     token
     * @param roleCode                  roleCode
     * @param organizationId            organizationId
     * @return                          Observable<List<CommonUser>>
     */
    public Observable<List<CommonUser>> getUsersByOrgAndRole(String token,String roleCode, String organizationId){
        // Adds organizationId after roleCode, unlike listCommonUsers, which sends roleCode alone.
        return service.getUsersByOrgAndRole(token, roleCode, organizationId);
    }

    /**
     * Paged list of schools, with pageNo before pageSize.
     */
    public Observable<StuSchool> getStuSchool(String token,int pageNo,int pageSize){
        // Forwards the token and paging values to the school listing.
        return service.getAppStudentSchools(token,pageNo,pageSize);
    }
    /**
     * schoolId and gradeId together select the class list.
     */
    public Observable<StuClass> getStuClass(String token, String schoolId, String gradeId){
        // Both ids are forwarded in the order schoolId, gradeId.
        return service.getClassSigns(token, schoolId,gradeId);
    }

    /**
     * 获取校区数据
     * @param token                    token
     * @return                         Observable<List<SlidingMenuList>>
     */
    public Observable<List<SlidingMenuList>> listSlidingMenus(String token){
        // The token alone decides which campuses come back.
        return service.getCampusesByLoginUser(token);
    }


    /**
     * 获取我的合同
     * @param token
     * @param pageNo
     * @param pageSize
     * @param startDate
     * @param endDate
     * @param commentStatus
     * @param paidStatusValue
     * @param blCampusId
     * @param signByWhoId
     * @param stuName
     * @return
     */
    public Observable<ContractListEntity> listContracts(String token,
                                                                  int pageNo,
                                                                  int pageSize,
                                                                  String startDate,
                                                                  String endDate,
                                                                  String commentStatus,
                                                                  String paidStatusValue,
                                                                  String blCampusId,
                                                                  String signByWhoId,
                                                                  String stuName) {
        // Ten values are forwarded in declared order. The status and campus filters are Strings
        // and are not checked here.
        return service.getMyContracts(token,pageNo,pageSize,startDate,endDate,commentStatus,paidStatusValue,blCampusId,signByWhoId,stuName);
    }


    /**
     * 获取合同下金额变化信息
     * @param trazenabledsessionid      trazenabledsessionid
     * @param cContractId               cContractId
     * @return                          List<ContractHistoryEntity>
     */
    public Observable<List<ContractHistoryEntity>> listContractHistories(String trazenabledsessionid, String cContractId) {
        // cContractId selects the contract whose funds history is returned as a list.
        return service.getFundsChangeHistory(trazenabledsessionid, cContractId);
    }

    /**
     *
     * @param trazenabledsessionid
     * @param cContractId
     * @param payWayName
     * @param transactionAmount
     * @param POSid
     * @return
     */
    public Observable<EduCommResponse> saveFundOfContract(String trazenabledsessionid, String cContractId, String payWayName, String transactionAmount, String POSid) {
        // transactionAmount stays a String, so its numeric formatting is the caller's. POSid is
        // the last argument.
        return service.saveFundOfContract(trazenabledsessionid, cContractId, payWayName, transactionAmount, POSid);
    }



    /**
     * Fetches the promotion list for the session token.
     */
    public Observable<DiscountRootEntity> getDiscountRoot(String trazenabledsessionid) {
        // One DiscountRootEntity wraps all the returned promotions.
        return service.findPromotionList(trazenabledsessionid);
    }


    /**
     *
     * @param token
     * @param pageNo
     * @param pageSize
     * @param productType
     * @param versionId
     * @param quarterId
     * @param gradeId
     * @param productName
     * @return
     */
    public Observable<OrderListEntity> listOrders(String token,
                                                                    int pageNo, int pageSize,
                                                                    String productType,
                                                                    String versionId,
                                                                    String quarterId,
                                                                    String gradeId,
                                                                    String productName) {
        // The product filters follow the paging values in the order productType, versionId,
        // quarterId, gradeId, productName.
        return service.findProductsForChoose(token,pageNo,pageSize,productType,versionId,quarterId,gradeId,productName);
    }

    /**
     * pargam carries the whole contract as one String built by the caller.
     */
    public Observable<ContractListItemEntity> saveFullContractInfo(String trazenabledsessionid, String pargam) {
        // The String is forwarded without parsing, and the saved item is decoded as
        // ContractListItemEntity.
        return service.saveFullContractInfo(trazenabledsessionid, pargam);
    }

    /**
     * noElectronic is a boolean flag sent with the token.
     */
    public Observable<List<PaidMenthdEntity>> listPaidMethods(String trazenabledsessionid, boolean noElectronic) {
        // Returns the list of payment ways decoded by Gson.
        return service.getPayWays(trazenabledsessionid, noElectronic);
    }

    /**
     * 提交表单
     * @param nameValuePairs
     * @return
     */
    public Observable<EduCommResponse> saveNewCustomer(@FieldMap Map<String, String> nameValuePairs) {
        // The map is forwarded whole, and its entries become request fields as MobileApiService
        // defines. Nothing adds the session token here, so the caller must put into the map
        // everything the server needs.
        return service.saveNewCustomer(nameValuePairs);
    }

    /**
     *    客户新增
     * @param nameValuePairs nameValuePairs
     * @return                          Observable<EduCommResponse>
     */
    public Observable<EduCommResponse> addCustomer(@FieldMap Map<String, String> nameValuePairs) {
        // Like saveNewCustomer, the caller's map is the entire request content and reaches a
        // different service method.
        return service.addCustomer(nameValuePairs);
    }


    // 确认修改合同
    public Observable<EduCommResponse> modifySummaryLog(String trazenabledsessionid, String id, String content) {
        // id and content are sent with the session token in that order.
        return service.modifySummaryLog(trazenabledsessionid, id, content);
    }

    /**
     * 合同中 保存日志
     * @param trazenabledsessionid                trazenabledsessionid
     * @param log                                 log
     * @return                                    Observable<EduCommResponse>
     */
    public Observable<EduCommResponse> saveSummaryLog(String trazenabledsessionid, String log) {
        // log is sent as the caller's text.
        return service.saveSummaryLog(trazenabledsessionid, log);
    }


    /**
     * 保存学生成绩
     * @param nameVierPairs            nameVierPairs
     * @param trazenabledsessionid     trazenabledsessionid
     * @return                         Observable<EduCommResponse>
     */
    public Observable<EduCommResponse> saveStudentScore(String trazenabledsessionid, Map<String, String> nameVierPairs) {
        // The token is a separate first argument here, unlike saveNewCustomer. The score fields
        // follow as a map whose keys must match what the server reads.
        return service.saveStudentScore(trazenabledsessionid, nameVierPairs);
    }


    /**
     * 修改客户资料
     * @param nameVierPairs            nameVierPairs
     * @param trazenabledsessionid     trazenabledsessionid
     * @return                         Observable<EduCommResponse>
     */
    public Observable<EduCommResponse> editCustomer(String trazenabledsessionid, Map<String, String> nameVierPairs) {
        // Same shape as saveStudentScore: the token first, then the edited fields as a map.
        return service.editCustomer(trazenabledsessionid, nameVierPairs);
    }


    /**
     *
     * 回退课消
     * @param trazenabledsessionid
     * @param miniClassCourseId
     * @param studentIds
     * @return
     */
    public Observable<EduCommResponse> rollBackMiniClassFee(String trazenabledsessionid, String miniClassCourseId, String studentIds) {
        // studentIds is one String, like courseIds in resetCourseAttendances.
        return service.rollBackMiniClassFee(trazenabledsessionid, miniClassCourseId, studentIds);
    }




    /**
     *
     * 查看所有考勤成绩
     * @param trazenabledsessionid
     * @param studentId
     * @param examDateStart
     * @param examDateEnd
     * @param minScore
     * @param maxScore
     * @param typeExamId
     * @param subjectId
     * @param keyword
     * @param pageNo
     * @param pageSize
     * @return
     */
    public Observable<ScoreListResult> listScores(
            String trazenabledsessionid,
            String studentId,
            String examDateStart,
            String examDateEnd,
            String minScore,
            String maxScore,
            String typeExamId,
            String subjectId,
            String keyword,
            int pageNo,
            int pageSize
    ) {
        // Eleven values are forwarded in declared order. Paging comes last here, not right after
        // the token as in most list methods.
        return service.getStudentScores(
                trazenabledsessionid,
                studentId,
                examDateStart,
                examDateEnd,
                minScore,
                maxScore,
                typeExamId,
                subjectId,
                keyword,
                pageNo,
                pageSize
        );
    }

    /**
     *
     * 学习表现历史
     * @param trazenabledsessionid
     * @param commentType
     * @param studentName
     * @param commentTimeStart
     * @param commentTimeEnd
     * @param one2oneOrMiniClass
     * @param subject
     * @param pageNo
     * @param pageSize
     * @return
     */
    public Observable<XBCommonDataResponse<EvaluateHistoryEntity>> listEvaluateHistories(
            String trazenabledsessionid,
            String commentType,
            String studentName,
            String commentTimeStart,
            String commentTimeEnd,
            String one2oneOrMiniClass,
            String subject,
            int pageNo,
            int pageSize
    ) {
        // Paging again comes last. one2oneOrMiniClass and subject sit just before it.
        return service.getStudentCommentHistory(
                trazenabledsessionid,
                commentType,
                studentName,
                commentTimeStart,
                commentTimeEnd,
                one2oneOrMiniClass,
                subject,
                pageNo,
                pageSize
        );
    }


    /**
     * Takes pageSize before pageNo and forwards them in that order. Passing them swapped, for
     * example (1, 20), would ask for page 20 of size 1.
     */
    public Observable<XBCommonDataResponse<EvaluateOne2OneHistory>> listOne2OneEvaluations(
            String trazenabledsessionid,
            int pageSize,
            int pageNo,
            String startDate,
            String endDate,
            String commentStatus,
            String subject,
            String studentName
    ) {
        // Forwards the arguments in exactly the declared order, pageSize then pageNo.
        return service.getOne2OneStudentComments(
                trazenabledsessionid,
                pageSize,
                pageNo,
                startDate,
                endDate,
                commentStatus,
                subject,
                studentName
        );
    }



    /**
     * Mirrors listOne2OneEvaluations for mini classes, with the same pageSize-then-pageNo order.
     */
    public Observable<XBCommonDataResponse<EvaluateMiniclassHistory>> listMiniclassEvaluations(
            String trazenabledsessionid,
            int pageSize,
            int pageNo,
            String startDate,
            String endDate,
            String commentStatus,
            String subject,
            String teaNameOrMiniClassName
    ) {
        // teaNameOrMiniClassName, the last argument, is one search string.
        return service.getMiniClassComments(
                trazenabledsessionid,
                pageSize,
                pageNo,
                startDate,
                endDate,
                commentStatus,
                subject,
                teaNameOrMiniClassName
        );
    }



    /**
     * Lists students for one mini-class course, with pageSize before pageNo.
     */
    public Observable<XBCommonDataResponse<EvaluateMiniClassStudentList>> listMiniClassEvaluationStudents(
            String trazenabledsessionid,
            String miniClassCourseId,
            int pageSize,
            int pageNo
    ) {
        // pageSize is forwarded before pageNo, matching the other evaluation lists.
        return service.getMiniClassStudentComments(
                trazenabledsessionid,
                miniClassCourseId,
                pageSize,
                pageNo
        );
    }



    /**
     * Fetches a single evaluation record for a student.
     */
    public Observable<EvaluateHistoryEntity> getEvaluateHistory(
            String trazenabledsessionid,
            String studentId,
            String courseId,
            String miniClassId
    ) {
        // courseId and miniClassId are both sent. Which one applies is left to the server.
        return service.getStudentCommentByStudentId(
                trazenabledsessionid,
                studentId,
                courseId,
                miniClassId
        );
    }



    /**
     * Saves one evaluation. The result is decoded as XBCommonDataResponse of String.
     */
    public Observable<XBCommonDataResponse<String>> submitEvaluation(
            String trazenabledsessionid,
            String commentType,
            String courseIds,
            String stuIds,
            String miniClassCourseId,
            String commentTime,
            String homeworkRemind,
            String teacherComments,
            Integer konwledgeMastery,
            Integer learningAttitude,
            Integer applicationEvaluation,
            String one2oneOrMiniClass
    ) {
        // The three scores are Integer, not int, so a caller may pass null for a score it lacks.
        // They are forwarded without unboxing, so no NullPointerException arises here.
        return service.saveStudentComment(
                trazenabledsessionid,
                commentType,
                courseIds,
                stuIds,
                miniClassCourseId,
                commentTime,
                homeworkRemind,
                teacherComments,
                konwledgeMastery,
                learningAttitude,
                applicationEvaluation,
                one2oneOrMiniClass
        );
    }



    /**
     * Takes only a phone number and no token.
     */
    public Observable<EduCommResponse> checkPhoneInUse(
            String phoneNumber
    ) {
        // Forwards the number unchanged.
        return service.checkPhoneInUse(
                phoneNumber
        );
    }




    /**
     * Also sent without a token.
     */
    public Observable<EduCommResponse> sendSimpleVerifyCode(
            String phoneNumber
    ) {
        // Only phoneNumber is forwarded.
        return service.sendSimpleVerifyCode(
                phoneNumber
        );
    }



    /**
     * Sent without a token.
     */
    public Observable<EduCommResponse> checkPhoneVerifyCode(
            String phoneNumber,
            String verifyCode
    ) {
        // The code is checked by the server. Nothing is compared on this side.
        return service.checkPhoneVerifyCode(
                phoneNumber,
                verifyCode
        );
    }




    /**
     * Looks up a user by contact number with no token.
     */
    public Observable<XBCommonDataResponse<IdentifyManagerUser>> getIdentifyManager(
            String phoneNumber
    ) {
        // Wraps the result in XBCommonDataResponse of IdentifyManagerUser.
        return service.getUserSimpleInfoByContact(
                phoneNumber
        );
    }







    /**
     * userId is the only argument, and no token is sent.
     */
    public Observable<EduCommResponse> resetPassword(int userId ){
        // Forwards the int id as given.
        return service.resetPassword(userId);
    }


    /**
     * Changes the password for an account.
     */
    public  Observable<EduCommResponse> updatePersonalUserPassword(
            String token,
            String account,
            String oldPassWord,
            String newPassWord) {
        // Old and new passwords are sent as given. No hashing or comparison of the two happens
        // here.
        return service.updatePersonalUserPassword(
                token,
                account,
                oldPassWord,
                newPassWord
        );
    }


    /**
     * advertisementType and institutionId select the banner for the token.
     */
    public Observable<BannerPic> getBanner( String token,  String advertisementType,  String institutionId) {
        // Arguments keep the order token, advertisementType, institutionId.
        return service.getEndAdvertising(
                token,
                advertisementType,
                institutionId
        );
    }



    /**
     * Registers channel ids for the current user.
     */
    public Observable<EduCommResponse> sendAndroidAliyunRequest(
            String token,
            String id,
            String platFormChannelId,
            String platFormUserId
    ){
        // The last three arguments are fixed as ANDROID, EDUBOSS_ANDROID and ALIYUN. Callers
        // therefore supply only the token, the record id and the two platform ids.
        return service.updateChannelInfo(
                token,
                id,
                platFormChannelId,
                platFormUserId,
                "ANDROID",
                "EDUBOSS_ANDROID",
                "ALIYUN"
        );
    }


    /**
     * Every promotion value is a String, including the counts and amounts.
     */
    public Observable<OrderRandomDiscountEntity> getOrderRandomDiscount(
            String token,
            String promotionValue,
            String customPromotionId,
            String promotionCategory,
            String promotionType,
            String totalCount,
            String totalAmount
    ){
        // The seven values are forwarded in declared order.
        return service.createOrGetTemporaryPromotion(
                token,
                promotionValue,
                customPromotionId,
                promotionCategory,
                promotionType,
                totalCount,
                totalAmount
        );
    }


    /**
     * Sends content to the WeChat user linked to studentId.
     */
    public Observable<EduCommResponse> sendContentToWeChatUser(
            String token,
            String studentId,
            String content
    ){
        // content is sent as given.
        return service.sendContentToWeChatUser(
                token,
                studentId,
                content
        );
    }



    /**
     * Registers an app account for one student.
     */
    public Observable<XBCommonEntityResponse<Student>> regAppAccount(
            String token,
            String studentId
    ){
        // The new account comes back as an XBCommonEntityResponse of Student.
        return service.regAppAccount(
                token,
                studentId
        );
    }



    /**
     * promotionAmount is the only int. The price, count and total stay Strings.
     */
    public Observable<PendingAmountEntity> getPendingAmount(
            String token,
            String promotionIds,
            String price,
            String totalCourseCount,
            String totalAmount,
            int promotionAmount

    ){
        // Forwards the six values in declared order.
        return service.calculatePromotion(
                token,
                promotionIds,
                price,
                totalCourseCount,
                totalAmount,
                promotionAmount
        );
    }










    // 上传头像
    public Observable<String> saveHeaderImg(List<MultipartBody.Part> fileBodyList) {
        // The result is decoded by Gson as a String, and an empty body gives null.
        return service.saveHeaderImg(fileBodyList);
    }


    /**
     * Uploads the caller's parts and decodes an UploadEntity.
     */
    public Observable<XBCommonEntityResponse<UploadEntity>> uploadFile(List<MultipartBody.Part> fileBodyList) {
        // The parts are forwarded whole.
        return service.uploadFile(fileBodyList);
    }

    /**
     * Void result: subscribers learn only whether the request succeeded, not any content.
     */
    public Observable<Void> uploadStudentFile(List<MultipartBody.Part> fileBodyList) {
        // Forwards the caller's parts.
        return service.uploadStudentFile(fileBodyList);
    }

    /**
     * Attendance photo upload for a one-on-one course.
     */
    public Observable<EduCommResponse> submitCourseAttendancePic(List<MultipartBody.Part> fileBodyList) {
        // The caller builds every part, including any course id fields the server expects.
        return service.submitCourseAttendancePic(fileBodyList);
    }


    /**
     * The mini-class counterpart of submitCourseAttendancePic.
     */
    public Observable<EduCommResponse> submitMiniClassAttendancePic(List<MultipartBody.Part> fileBodyList) {
        // The parts are forwarded whole.
        return service.submitMiniClassAttendancePic(fileBodyList);
    }



    /**
     * Voice upload for a comment.
     */
    public Observable<EduCommResponse> saveStudentCommentVoice(List<MultipartBody.Part> fileBodyList) {
        // The caller's parts are forwarded unchanged.
        return service.saveStudentCommentVoice(fileBodyList);
    }


    /**
     * Picture upload for a comment.
     */
    public Observable<EduCommResponse> saveStudentCommentPics(List<MultipartBody.Part> fileBodyList) {
        // Forwards the parts list.
        return service.saveStudentCommentPics(fileBodyList);
    }


    /**
     * Adds a follow-up as a multipart request.
     */
    public Observable<EduCommResponse> addCustomerFollowUp(List<MultipartBody.Part> fileBodyList) {
        // The parts are forwarded whole.
        return service.addCustomerFollowUp(fileBodyList);
    }

    /**
     * 请求 处理 3
     * @param trazenabledsessionid      trazenabledsessionid
     * @param startDate                 startDate
     * @param endDate                   endDate
     * @param weekCommentStatus         weekCommentStatus
     * @param monthCommentStatus        monthCommentStatus
     * @param pageNo                    pageNo
     * @param pageSize                  pageSize
     * @param stuNameOrStudyManageName  stuNameOrStudyManageName
     * @return                          Observable<XBCommonDataResponse<EvaluateStudyStudentList>>
     */
    public Observable<XBCommonDataResponse<EvaluateStudyStudentList>> listStudyStudents(
            String trazenabledsessionid,
            String startDate,
            String endDate,
            String weekCommentStatus,
            String monthCommentStatus,
            int pageNo,
            int pageSize,
            String stuNameOrStudyManageName
    ) {

        // Paging sits between the two comment statuses and the name search, so argument order
        // matters here.
        return service.getStudyCommentStudents(
                trazenabledsessionid,
                startDate,
                endDate,
                weekCommentStatus,
                monthCommentStatus,
                pageNo,
                pageSize,
                stuNameOrStudyManageName
        );
    }



    /**
     * 获取阿里云 Oss (其实是授权)
     * @param token                          token
     * @param clientType                     clientType
     * @param fileCount                      fileCount
     * @return                               Observable<XBCommonEntityResponse<AliyunOssEntity>>
     */
    public Observable<XBCommonEntityResponse<AliyunOssEntity>> getAliyunOss( String token, String clientType, int fileCount) {
        // clientType and fileCount are forwarded with the token, and fileCount is sent as an int.
        return service.getOssStsAuth(
                token,
                clientType,
                fileCount
        );
    }



    /**
     *
     * @param token
     * @param systemConfigTags
     * @return
     */
    public Observable<ArrayList<CommonEntity>> getSystemConfigList( String token, String systemConfigTags ){
        // The result type is ArrayList rather than List, so Gson builds that concrete list.
        return service.getSystemConfigList(
                token,
                systemConfigTags
        );
    }



    /**
     * Fetches custom field definitions.
     */
    public Observable<XBCommonDataResponse<CustomerFieldEntity>> getCustomerFields(
            String token,
            String category,
            String status
    ){
        // category and status filter the fields.
        return service.getCustomFieldList(
                token,
                category,
                status
        );
    }



    /**
     * Needs only the token.
     */
    public Observable<XBCommonDataResponse<DeliverTargetEntity>> getDeliverTarget(
            String token
    ){
        // Returns the consultors as XBCommonDataResponse of DeliverTargetEntity.
        return service.getFollowUpTargetConsultors(
                token
        );
    }






    /**
     * The response is a raw XBCommonEntityResponse, so callers must cast whatever payload they
     * read from it.
     */
    public Observable<XBCommonEntityResponse> saveOutCallingRecord(
            String trazenabledsessionid,
            String phone,
            String acceptorId,
            String callAcceptorType,
            String asyncUUid
    ){
        // asyncUUid is the last argument, and the caller supplies it.
        return service.saveOutCallingRecord(
                trazenabledsessionid,
                phone,
                acceptorId,
                callAcceptorType,
                asyncUUid
        );
    }



    /**
     * asyncUUid is also last here, as in saveOutCallingRecord.
     */
    public Observable<XBCommonEntityResponse> updateCustomerCallsLog(
            String token,
            String recordUrl,
            String callsTime,
            String timeLong,
            String asyncUUid
    ){
        // recordUrl, callsTime and timeLong stay Strings and are not parsed.
        return service.updateCustomerCallsLog(
                token,
                recordUrl,
                callsTime,
                timeLong,
                asyncUUid
        );
    }








    /**
     * Token only. The result is raw XBCommonEntityResponse.
     */
    public Observable<XBCommonEntityResponse> checkPhoneCallStrategy(
            String token
    ){
        // Forwards the token.
        return service.checkPhoneCallStrategy(
                token
        );
    }


    /**
     * Token only, raw response.
     */
    public Observable<XBCommonEntityResponse> getPromotionApprovalCount(
            String token
    ){
        // Forwards the token.
        return service.getPromotionApprovalCount(
                token
        );
    }


    /**
     * Token only, raw response.
     */
    public Observable<XBCommonEntityResponse> getNoReadStudentReplyCount(
            String token
    ){
        // Forwards the token.
        return service.getNoReadStudentReplyCount(
                token
        );
    }


    /**
     * Token only, raw response.
     */
    public Observable<XBCommonEntityResponse> getWorkPlateCount(
            String token
    ){
        // Forwards the token.
        return service.getWorkPlateCount(
                token
        );
    }



    /**
     * Fetches the tags of one customer.
     */
    public Observable<XBCommonEntityResponse<CustomerLabelEntity>> getCustomerLabel(
            String token,
            String customerId
    ){
        // The token and customerId are forwarded in that order.
        return service.getCustomerTags(
                token,
                customerId
        );
    }



    /**
     * Token only. The labels come as a list inside XBCommonEntityResponse.
     */
    public Observable<XBCommonEntityResponse<List<LabelEntity>>> listLabels(
            String token
    ){
        // Forwards the token.
        return service.getTags(
                token
        );
    }



    /**
     * The ten tag values follow customerId and institutionId in fixed positions.
     */
    public Observable<XBCommonEntityResponse> saveCustomerTags(
            String token,
            String customerId,
            String institutionId,
            String tag1,
            String tag2,
            String tag3,
            String tag4,
            String tag5,
            String tag6,
            String tag7,
            String tag8,
            String tag9,
            String tag10
    ){
        // Each tag must stay in its own slot, because the service method identifies the tags by
        // position.
        return service.saveCustomerTags(
                token,
                customerId,
                institutionId,
                tag1,
                tag2,
                tag3,
                tag4,
                tag5,
                tag6,                        //报班领域
                tag7,
                tag8,
                tag9,
                tag10     //父母婚姻状况
        );
    }



    /**
     * Takes the listCustomers filters with customerId added after pageSize, and returns one
     * LocationCustomerPageEntity page instead of a customer list.
     */
    public Observable<XBCommonEntityResponse<LocationCustomerPageEntity>> listCustomerLocations(
            String trazenabledsessionid,
            @Query("pageNo") int pageNo ,
            @Query("pageSize") int pageSize ,
            String customerId ,
            String mobileUserId,
            String dealStatus,
            String deliverTarget,
            String gradeId,
            String classSignId,
            String schoolId,
            String intentionOfTheCustomerId,
            String cusType,
            String tag1,
            String tag2,
            String tag3,
            String tag4,
            String tag5,
            String tag6,
            String tag7,
            String tag8,
            String tag9,
            String tag10
    ){
        // The fixed "yes" takes the slot after cusType, as in listCustomers.
        return service.getCustomerLocationPage(
                trazenabledsessionid,
                pageNo,
                pageSize,
                customerId,
                mobileUserId,
                dealStatus,
                deliverTarget,
                gradeId,
                classSignId,
                schoolId,
                intentionOfTheCustomerId,
                cusType,
                "yes",
                tag1,
                tag2,
                tag3,
                tag4,
                tag5,
                tag6,
                tag7,
                tag8,
                tag9,
                tag10
        );
    }





    /**
     * Fetches one student for the app.
     */
    public Observable<XBCommonEntityResponse<Student>> getAppStudentById(
            String trazenabledsessionid,
            String studentId
    ){
        // Forwards the token and studentId.
        return service.getAppStudentById(
                trazenabledsessionid,
                studentId
        );
    }




    /**
     * account and password are sent without a token.
     */
    public Observable<XBCommonEntityResponse<String>> isNeedLoginVerifyCode(
            String account,
            String password
    ){
        // The answer is decoded as XBCommonEntityResponse of String.
        return service.isNeedLoginVerifyCode(
                account,
                password
        );
    }





    /**
     * Sent without a token, and the response is raw.
     */
    public Observable<XBCommonEntityResponse> sendUserVerifyCode(
            String account
    ){
        // Forwards only the account.
        return service.sendUserVerifyCode(
                account
        );
    }

    /**
     * Tokenless check of the code for an account.
     */
    public Observable<XBCommonEntityResponse> checkUserVerifyCode(
            String account,
            String verifyCode
    ){
        // The code is compared by the server. Nothing is checked here.
        return service.checkUserVerifyCode(
                account,
                verifyCode
        );
    }





    /**
     * customerIds is a List. How it is written into the request is defined by MobileApiService.
     */
    public Observable<XBCommonEntityResponse> deliverCustomers(
            String trazenabledsessionid,
            List<String> customerIds,
            String deliverType,
            String deliverTarget
    ){
        // Forwards the list together with deliverType and deliverTarget.
        return service.deliverCustomers(
                trazenabledsessionid,
                customerIds,
                deliverType,
                deliverTarget
        );
    }


    /**
     * Releases one customer.
     */
    public Observable<XBCommonEntityResponse> releaseCustomer(
            String trazenabledsessionid,
            String customerId
    ){
        // Forwards the token and customerId.
        return service.releaseCustomer(
                trazenabledsessionid,
                customerId
        );
    }




    /**
     * Counts arrive as a map from key to Integer inside the response.
     */
    public Observable<XBCommonEntityResponse<Map<String,Integer>>> getApprovalCount(String trazenabledsessionid){
        // Forwards the token.
        return service.getApprovalCount(trazenabledsessionid);
    }








    /**
     * Returns Response of ResponseBody, so the caller gets the status, the headers and the unread
     * body.
     */
    public Observable<Response<ResponseBody>> downloadFile(
            String url
    ){
        // The caller must read or close the returned body so that the underlying connection is
        // released.
        return service.downloadFile(url);
    }

}
