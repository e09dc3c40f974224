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

public class WorkService {

    /**
     * Shared singleton; getInstance fills it lazily and resetInstance clears it so the next call
     * builds a fresh Retrofit stack.
     */
    public static WorkService instance;

    /**
     * Computed once when the class loads, so a later change to AppConfig.getUrl() is not reflected
     * here, even after resetInstance. The Retrofit base URL in the constructor is read again on
     * each rebuild.
     */
    private static String baseUrl = AppConfig.getUrl()+"/eduboss/MobileInterface/";

    private final MobileApiService service;

    /**
     * Double-checked locking: the outer null test skips the lock on the common path, and the inner
     * test stops two threads that both saw null from building two instances. The field is not
     * volatile, so another thread may still see a partly built object.
     */
    public static WorkService getInstance(){
        if(instance==null){
            synchronized (WorkService.class){
                if(instance ==null){
                    instance = new WorkService();
                }
            }
        }
        // May return an instance that has not been published to this thread, since the first read
        // is not under the lock.
        return instance;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Read from preferences on each call, so it follows whatever was stored last rather than the
     * base URL. It yields whatever PrefsUtils returns when the key was never saved.
     */
    public static String getUploadUrl() {
        return PrefsUtils.getString("UPLOAD_URL");
    }

    /**
     * Private so callers go through getInstance; each construction builds a new Retrofit and
     * MobileApiService proxy.
     */
    private WorkService() {

        // Converter order matters: Retrofit asks factories in the order they were added, so
        // ResponseConverterFactory is consulted first and wraps the Gson converter through
        // nextResponseBodyConverter. Adding it after Gson would leave it unused, because Gson
        // accepts every type.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(AppConfig.getUrl())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                // 自定义的Converter， 主要是为了处理空文件
                .addConverterFactory(new ResponseConverterFactory())
                .addConverterFactory(GsonConverterFactory.create());

        // The shared OkHttp client supplies interceptors, timeouts and cookies for every call made
        // through this service.
        builder.client(HttpClient.getInstance().getClient());

        service = builder.build().create(MobileApiService.class);



    }

    /**
     * Not synchronized; a thread calling getInstance at the same moment may still get the old
     * instance. Callers holding a reference keep using the old service.
     */
    public static void resetInstance(){
        instance = null;
    }

    /**
     * 版本升级
     * @param url
     * @param versionFlag
     * @param versionName
     * @return
     */
    public Observable<UpdateEntity> checkUpdate(String url, String versionFlag, String versionName){
        // The target URL is passed per call, so version checks can go to a host other than the
        // base URL.
        return service.submitFormToUrl(url, versionFlag, versionName);
    }


    /**
     * 登录
     * @param username      用户名
     * @param password      密码
     * @return              Observable<ManagerUser>
     */
    public Observable<ManagerUser> login(String username, String password) {

        // The platform tag "ANDROID" is fixed here, so callers cannot log in as another client
        // type.
        return service.staffPhoneLogin(username, password, "ANDROID");

    }

    /**
     * 请求 文本形式 响应信息之（拨打电话）
     * @param token                     token
     * @param trazenabledsessionid      trazenabledsessionid
     * @param phonePrefix               phonePrefix
     * @param phoneNumber               phoneNumber
     * @return                          Observable<String>
     */
    public Observable<String> sendTextMsg(String token, String trazenabledsessionid, String phonePrefix, String phoneNumber){
        return service.sendTextMsg(token, trazenabledsessionid, phonePrefix, phoneNumber);
    }

    /**
     * 请求信息列表（私信）
     * @param token                     token
     * @param trazenabledsessionid      trazenabledsessionid
     * @param courseId                  courseId
     * @param minChatId                 minChatId
     * @param pageNo                    pageNo
     * @return                          Observable<EduCommonListResponse<Message>>
     */
    public Observable<EduCommonListResponse<Message>> listMessages(String token, String trazenabledsessionid,
                                                                   String courseId, String minChatId, int pageNo, int pageSize, String auth) {
        return service.getSessionMessages(token, trazenabledsessionid, courseId, minChatId, pageNo, pageSize, auth);

    }

    /**
     * 获取 Session
     * @param token                     token
     * @param trazenabledsessionid      trazenabledsessionid
     * @param excuteTime                excuteTime
     * @param courseId                  courseId
     * @return                          Observable<EduSession>
     */
    public Observable<EduSession> getEduSession(String token, String trazenabledsessionid, String excuteTime, String courseId) {
        return service.getSessionByCourse(token, trazenabledsessionid, excuteTime, courseId);
    }

    /**
     * 获取一对一 列表
     * @param token                        token
     * @param trazenabledsessionid         trazenabledsessionid
     * @param date                         date
     * @param pageNo                       pageNo
     * @param pageSize                     pageSize
     * @return                             Observable<List<Course>>
     */
    public Observable<List<Course>> listCourses(String token, String trazenabledsessionid
            , String date, int pageNo, int pageSize) {
        return service.getCourseByStatus(token, trazenabledsessionid, date, pageNo, pageSize);
    }

    /**
     * 获取一对一 列表
     * @param token                        token
     * @param trazenabledsessionid         trazenabledsessionid
     * @param status                       status
     * @param date                         date
     * @param pageNo                       pageNo
     * @param pageSize                     pageSize
     * @return                             Observable<List<Course>>
     */
    public Observable<List<Course>> listCoursesByCategory(String token, String trazenabledsessionid, String status, String date, int pageNo, int pageSize) {
        return service.getCourseByStatusSearch(token, trazenabledsessionid, status, date, pageNo, pageSize);
    }

    /**
     * 获取课程详情 一对一
     * @param token               token
     * @param courseId            courseId
     * @return                    Observable<CourseDetails>
     */
    public Observable<CourseDetails> getCourseDetails(String token, String courseId) {
        return service.findCourseById(token, courseId);
    }

    /**
     * 上课/下课 扫描后的结果
     * @param token                 token
     * @param reportCourseId        reportCourseId
     * @return                      Observable<One2OneResponse>
     */
    public Observable<One2OneResponse> resetCourseAttendances(String token, String reportCourseId) {

        return service.resetCourseAttendances(token, reportCourseId);
    }

    /**
     * （上课签到/下课签到）
     *
     * @param token                 token
     * @param reportCourseId        reportCourseId
     * @param courseAttendanceId     courseAttendanceId
     * @param qrData                qrData
     * @return                      Observable<One2OneResponse>
     */
    public Observable<One2OneResponse> submitOneOnOneAttendance(String token, String reportCourseId,String courseAttendanceId,String qrData) {

        return service.submitOneOnOneAttendance(token, reportCourseId,courseAttendanceId,qrData);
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

        return service.getMiniClassStudentAttendance(token, miniClassCourseId, pageNo, pageSize);
    }

    /**
     * 获取小班课详情
     * @param token                        token
     * @param miniClassCourseId            miniClassCourseId
     * @return                             Observable<MiniClassCourse>
     */
    public Observable<MiniClassCourse> getMiniClassCourse(String token, String miniClassCourseId) {
        return service.findMiniClassCourseById(token, miniClassCourseId);
    }

    /**
     * 获取小班课消费记录
     * @param token                        token
     * @param miniClassCourseId            miniClassCourseId
     * @return                             Observable<List<MiniClassConsumes>>
     */
    public Observable<List<MiniClassConsumes>> listMiniClassConsumes(String token, String miniClassCourseId) {

        return service.getMiniClassConsumes(token, miniClassCourseId);
    }

    /**
     * 小班课是否到达
     * @param token                        token
     * @param trazenabledsessionid         trazenabledsessionid
     * @param miniClassCourseId            miniClassCourseId
     * @param status                       status
     * @return                             Observable<EduCommResponse>
     */
    public Observable<EduCommResponse> modifyMiniClassAttendance(String token, String trazenabledsessionid, String miniClassCourseId, String status) {

        return service.modifyMiniClassAttendance(token, trazenabledsessionid, miniClassCourseId, status);
    }

    /**
     * 获取小班课列表
     * @param token             token
     * @param pageNo            pageNo
     * @param pageSize          pageSize
     * @param date              date
     * @param autoRecord        autoRecord
     * @param needCalculate     needCalculate
     * @return                  Observable<MiniClassCourses>
     */
    public Observable<MiniClassCourses> listMiniClassCourses(String token,
                                                             int pageNo, int pageSize, String date, String autoRecord,String needCalculate) {
        // The trailing null leaves the course filter unset, which lists every course for the date.
        return service.getMiniClassCourses(token,pageNo,pageSize,date,autoRecord,needCalculate,null);
    }

    /**
     * 获取小班课列表
     * @param token                token
     * @param pageNo               pageNo
     * @param pageSize             pageSize
     * @param date                 date
     * @param autoRecord           autoRecord
     * @param needCalculate        needCalculate
     * @param miniClassCourseId     miniClassCourseId
     * @return                      Observable<MiniClassCourses>
     */
    public Observable<MiniClassCourses> listMiniClassCoursesFiltered(String token,
                                                                     int pageNo, int pageSize, String date, String autoRecord,String needCalculate,String miniClassCourseId) {
        // needCalculate is accepted but null is sent in its place, so only miniClassCourseId
        // narrows the result.
        return service.getMiniClassCourses(token,pageNo,pageSize,date,autoRecord,null,miniClassCourseId);
    }

    /**
     * 获取课时消费
     * @param token                    token
     * @param trazenabledsessionid     trazenabledsessionid
     * @param date                     date
     * @param pagModel                 pagModel
     * @return                         Observable<List<ClassComsume>>
     */
    public Observable<List<ClassComsume>> listClassConsumes(String token, String trazenabledsessionid, String date, String pagModel) {

        return service.getCourseConsumesByStaff(token, trazenabledsessionid, date, pagModel);
    }

    /**
     * 拉取 跟进 客户
     * @param token                    token
     * @param pageNo                   pageNo
     * @param pageSize                 pageSize
     * @param pageNum                  pageNum
     * @return                         Observable<XBCommonDataResponse<CustomerRecordsLists>>
     */
    public Observable<XBCommonDataResponse<CustomerRecordsLists>> listCustomerRecords(String token, int pageNo, int pageSize, String pageNum) {
        return service.getCustomerFollowUpPage(token, pageNo, pageSize, pageNum);
    }

    /**
     * 字典查询
     * @param trazenabledsessionid             trazenabledsessionid
     * @param accountId                        accountId
     * @return                                 Observable<List<DataDict>>
     */
    public Observable<List<DataDict>> listDataDicts(String trazenabledsessionid, String accountId) {
        return service.getDataDicts(trazenabledsessionid, accountId);
    }

    /**
     * 客户列表界面
     * @param trazenabledsessionid
     * @param pageNo
     * @param pageSize
     * @param catalogList
     * @param cSellerIdList
     * @param cDistributorAdviserList
     * @param queryType
     * @param lastRecordStartTime
     * @param lastRecordEndTime
     * @param lastCallStartTime
     * @param lastCallEndTime
     * @param birthdayStart
     * @param birthdayEnd
     * @param campusId
     * @param graduatedGradeIds
     * @param keyWord
     * @param mailId
     * @param callFinishStartTime
     * @param callFinishEndTime
     * @param isFollowUp
     * @param outCallingFilter
     * @return
     */
    public Observable<XBCommonDataResponse<CustomerEntity>> listCustomers(
            String trazenabledsessionid,
            int pageNo,
            int pageSize,
            String catalogList,
            String cSellerIdList,
            String cDistributorAdviserList,
            String queryType,
            String lastRecordStartTime,
            String lastRecordEndTime,
            String lastCallStartTime,
            String lastCallEndTime,
            String birthdayStart,
            String birthdayEnd,
            String campusId,
            String graduatedGradeIds,
            String keyWord,
            String mailId,
            String callFinishStartTime,
            String callFinishEndTime,
            String isFollowUp,
            String outCallingFilter) {
        // The fixed "yes" fills the slot after lastCallEndTime; callers have no parameter for it.
        return service.getCustomerListForMobile(
                trazenabledsessionid,
                pageNo,
                pageSize,
                catalogList,
                cSellerIdList,
                cDistributorAdviserList,
                queryType,
                lastRecordStartTime,
                lastRecordEndTime,
                lastCallStartTime,
                lastCallEndTime,
                "yes",
                birthdayStart,
                birthdayEnd,
                campusId,
                graduatedGradeIds,
                keyWord,
                mailId,
                callFinishStartTime,
                callFinishEndTime,
                isFollowUp,
                outCallingFilter);
    }

    /**
     * 获取客户详情
     * @param trazenabledsessionid                trazenabledsessionid
     * @param mapKey                              mapKey
     * @return                                    Observable<CustomerEntity>
     */
    public Observable<CustomerEntity> getCustomer(String trazenabledsessionid, String mapKey) {
        return service.getCustomerById(trazenabledsessionid, mapKey);

    }

    /**
     *  修改客户资料
     * @param trazenabledsessionid              trazenabledsessionid
     * @param mapKey                            mapKey
     * @return
     */
    public Observable<Map<String,Object>> getCustomerMap(String trazenabledsessionid, String mapKey) {
        return service.getCustomerMapById(trazenabledsessionid, mapKey);
    }

    /**
     * 检查冲突（其实是客户冲突检测（姓名 电话））
     * @param trazenabledsessionid             trazenabledsessionid
     * @param mailSellerAccountId              mailSellerAccountId
     * @param mailId                           mailId
     * @param rename                           rename
     * @param tphone                           tphone
     * @return
     */
    public Observable<XBCommonEntityResponse<CustomerConflictList>> listCustomerConflicts(
            String trazenabledsessionid,
            String mailSellerAccountId,
            String mailId,
            String rename ,
            String tphone) {
        return service.getCustomerConflicts(
                trazenabledsessionid,
                mailSellerAccountId,
                mailId,
                rename,
                tphone);
    }


    /**
     * 拉取 全部 线索信息
     * @param trazenabledsessionid                trazenabledsessionid
     * @param pageNo                              pageNo
     * @param pageSize                            pageSize
     * @param keyWord                             keyWord
     * @param mailSellerAccountId                 mailSellerAccountId
     * @return                                    Observable<List<CustomerEntity>>
     */
    public Observable<List<CustomerEntity>> listCustomersPaged(String trazenabledsessionid, int pageNo, int pageSize, String keyWord,String mailSellerAccountId,String catalogId) {
        return service.getCustomersByKeyword(trazenabledsessionid, pageNo, pageSize, keyWord,mailSellerAccountId,catalogId);
    }


    /**
     * 获取学生 数据 单品
     * @param trazenabledsessionid                  trazenabledsessionid
     * @param studentId                             studentId
     * @return                                      Observable<StudentDetails>
     */
    public Observable<StudentDetails> getStudentDetails(String trazenabledsessionid, String studentId) {
        return service.getStudentById(trazenabledsessionid, studentId);
    }


    /**
     * 获取学生跟进信息
     * @param trazenabledsessionid                   trazenabledsessionid
     * @param pageNo                                 pageNo
     * @param pageSize                               pageSize
     * @param studentId                              studentId
     * @param mailSellerAccountId                    mailSellerAccountId
     * @return                                       Observable<List<StudentFollowUp>>
     */
    public Observable<List<StudentFollowUp>> listStudentFollowUps(String trazenabledsessionid, int pageNo, int pageSize, String studentId, String mailSellerAccountId) {
        return service.getStudentFollowUps(trazenabledsessionid, pageNo, pageSize, studentId, mailSellerAccountId);
    }


    /**
     * 获取学生评语
     * @param trazenabledsessionid                  trazenabledsessionid
     * @param pageNo                                pageNo
     * @param pageSize                              pageSize
     * @param mapKey                                mapKey
     * @return                                      Observable<List<StudentCommentEntity>>
     */
    public Observable<List<StudentCommentEntity>> listStudentComments(String trazenabledsessionid, int pageNo, int pageSize, String mapKey) {
        return service.getStudentComment(trazenabledsessionid, pageNo, pageSize, mapKey);
    }


    /**
     * 保存私信
     * @param fileBodyList                     fileBodyList
     * @return                                 Observable<EduCommResponse>
     */
    public Observable<EduCommResponse> saveStudentFollowUpWithVoiceFile(List<MultipartBody.Part> fileBodyList) {
        return service.saveStudentFollowUpWithVoiceFile(fileBodyList);
    }


    /**
     * 选项列表（数据字典 字典。）
     * @param trazenabledsessionid                 trazenabledsessionid
     * @return                                     Observable<XBCommonDataResponse<IdNameEntity>>
     */
    public Observable<XBCommonDataResponse<IdNameEntity>> getFollowUpTypes(String trazenabledsessionid) {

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
        return service.submitStudentComment(token, studentId, studentComment);
    }

    /**
     * 获取学生
     * @param token                            token
     * @param pageNo                           pageNo
     * @param pageSize                         pageSize
     * @param keyword                          keyword
     * @param cStatus                          cStatus
     * @param paySign                          paySign
     * @param sortId                           sortId
     * @param sortDirection                    sortDirection
     * @param courseStartTime                  courseStartTime
     * @param courseEndTime                    courseEndTime
     * @param consumeOption                    consumeOption
     * @param courseId                         courseId
     * @return                                 Observable<XBBaseEntity<List<Student>>>
     */
    public Observable<XBBaseEntity<List<Student>>> listStudents(String token, int pageNo, int pageSize,
                                                     String keyword, String cStatus, String paySign,
                                                     String sortId, String sortDirection, String courseStartTime,
                                                     String courseEndTime, String consumeOption,String courseId) {

        return service.getStudents(token,pageNo,pageSize,
                keyword,
                cStatus,
                paySign,
                sortId,
                sortDirection,
                courseStartTime,
                courseEndTime,
                consumeOption,
                courseId);

    }

    /**
     * 获取课时消费 按照时间
     * @param trazenabledsessionid          trazenabledsessionid
     * @param date                          date
     * @param studentId                     studentId
     * @param accountId                     accountId
     * @return                              Observable<List<ClassComsume>>
     */
    public Observable<List<ClassComsume>> listClassComsumesByDate(String trazenabledsessionid, String date, String studentId, String accountId) {
        return service.getCourseConsumesByStudent(trazenabledsessionid, date, studentId, accountId);
    }

    /**
     * 课时详情 学生上课记录 按照时间
     * @param trazenabledsessionid                  trazenabledsessionid
     * @param date                                  date
     * @param studentId                             studentId
     * @param accountId                             accountId
     * @return                                      Observable<List<CourseDetails>>
     */
    public Observable<List<CourseDetails>> listCourseDetailsByDate(String trazenabledsessionid, String date, String studentId, String accountId) {
        return service.getCourseListByStudent(trazenabledsessionid, date, studentId, accountId);
    }

    /**
     * 学习档案
     * @param trazenabledsessionid                       trazenabledsessionid
     * @param pageNo                                     pageNo
     * @param pageSize                                   pageSize
     * @param studentId                                  studentId
     * @param accountId                                  accountId
     * @return                                           Observable<List<StudentFileEntity>>
     */
    public Observable<List<StudentFileEntity>> listStudentFiles(String trazenabledsessionid, int pageNo,
                                                                int pageSize, String studentId, String accountId) {
        return service.getStudentFiles(trazenabledsessionid, pageNo, pageSize, studentId, accountId);
    }

    /**
     * 获取消息详情
     * @param trazenabledsessionid                trazenabledsessionid
     * @param token                               token
     * @return                                    Observable<NoticeDetails>
     */
    public Observable<NoticeDetails> getNoticeDetails(String trazenabledsessionid, String token) {
        return service.getNoticeByRecordId(trazenabledsessionid, token);
    }

    /**
     * 获取消息
     * @param trazenabledsessionid            trazenabledsessionid
     * @param courseId                        courseId
     * @param accountId                       accountId
     * @param pageNo                          pageNo
     * @param pageSize                        pageSize
     * @param token                           token
     * @param minNoticeId                     minNoticeId
     * @param show                            show
     * @return                                Observable<EduCommonListResponse<NoticeMessage>>
     */
    public Observable<EduCommonListResponse<NoticeMessage>> listNotices(String trazenabledsessionid, String courseId, String accountId, int pageNo,
                                                                        int pageSize, String token, String minNoticeId, String show) {
        return service.getSessionNotices(trazenabledsessionid, courseId, accountId, pageNo, pageSize, token, minNoticeId, show);
    }

    /**
     *  获取工作日志
     * @param trazenabledsessionid           trazenabledsessionid
     * @param pageNo                         pageNo
     * @param pageSize                       pageSize
     * @return                               Observable<WorkDiaryList>
     */
    public Observable<WorkDiaryList> listWorkDiaries(String trazenabledsessionid, int pageNo, int pageSize) {
        return service.getSummaryLogs(trazenabledsessionid, pageNo, pageSize);
    }


    /**
     *  提交工作日记
     * @param trazenabledsessionid            trazenabledsessionid
     * @param courseId                        courseId
     * @return                                Observable<EduCommResponse>
     */
    public Observable<EduCommResponse> oneOnOneTeacherAudit(String trazenabledsessionid, String courseId) {

        return service.oneOnOneTeacherAudit(trazenabledsessionid, courseId);
    }

    /**
     *  请求状态信息
     * @param token                token
     * @return                     Observable<EduCommResponse>
     */
    public Observable<EduCommResponse> activateUserAppStatus(String token) {
        return service.activateUserAppStatus(token);
    }

    /**
     *  获取用户数据列表
     * @param token                   token
     * @param rows                    rows
     * @param page                    page
     * @param keyWord                 keyWord
     * @return                        Observable<XBCommonDataResponse<UserInfoEntity>>
     */
    public Observable<XBCommonDataResponse<UserInfoEntity>> listUserInfos(String token, int rows, int page, String keyWord) {
        return service.findPageUsersForCcp(token, rows, page, keyWord);
    }

    /**
     *  获取用户数据详情
     * @param trazenabledsessionid          trazenabledsessionid
     * @param userId                        userId
     * @param isEnable                      isEnable
     * @return                              Observable<UserInfoEntity>
     */
    public Observable<UserInfoEntity> getUserInfo(String trazenabledsessionid, String userId, String isEnable) {
        return service.findUsersByCcpAccount(trazenabledsessionid, userId, isEnable);
    }

    /**
     * 获取 用户(学生)通知 数据详情
     * @param trazenabledsessionid         trazenabledsessionid
     * @param accountId                    accountId
     * @return                             Observable<StudentUserInfoEntity>
     */
    public Observable<StudentUserInfoEntity> getStudentUserInfo(String trazenabledsessionid, String accountId) {
        return service.findStudentsByCcpAccount(trazenabledsessionid, accountId);
    }

    /**
     * 获取用户通知份额
     * @param trazenabledsessionid
     * @param accountId
     * @return
     */
    public Observable<FollowTypeEntity> getSelectOption(String trazenabledsessionid, String accountId) {
        return service.getSelectOption(trazenabledsessionid, accountId);
    }


    /**
     * 获取用户访问情况
     * @param trazenabledsessionid
     * @param accountId
     * @return
     */
    public Observable<FollowTypeEntity> getSelectOptionWithoutNull(String trazenabledsessionid, String accountId){
        return service.getSelectOptionWithoutNull(trazenabledsessionid, accountId);
    }


    /**
     * 获取入离校打卡
     * @param trazenabledsessionid
     * @param pageNo
     * @param pageSize
     * @param accountId
     * @param start
     * @param end
     * @param currDate
     * @return
     */
    public Observable<ArriveLeaveSchoolRecorde> listArriveLeaveSchoolRecords(String trazenabledsessionid, int pageNo, int pageSize, String accountId, String start, String end, String currDate) {
        return service.getArriveLeaveSchoolRecords(trazenabledsessionid , pageNo , pageSize , accountId , start , end , currDate);
    }



    public Observable<SubmitArriveLeaveSchoolEntity> submitArriveLeaveSchool(String token, String sn, String type, String displayNumber,
                                                                             boolean sendNoMessage, boolean phoneSign, boolean isWifi) {
        return service.submitRecord(token ,sn, type, displayNumber , sendNoMessage, phoneSign, isWifi);
    }


    /**
     *  保存客户通话记录
     * @param token                  token
     * @param tphonenumber           tphonenumber
     * @param trazenabledsessionid   trazenabledsessionid
     * @return                       Observable<CusCallRecord>
     */
    public Observable<CusCallRecord> saveCallRecord(String token, String tphonenumber, String trazenabledsessionid) {
        return service.saveCallRecord(token, tphonenumber, trazenabledsessionid);
    }

    /**
     * 保存客户呼叫记录
     * @param trazenabledsessionid                 trazenabledsessionid
     * @param errorbackcontent                     errorbackcontent
     * @param errortermtype                        errortermtype
     * @param errorcallid                          errorcallid
     * @return                                     Observable<EduCommResponse>
     */
    public Observable<EduCommResponse> saveCallErrorRecord(String trazenabledsessionid, String errorbackcontent, String errortermtype, int errorcallid) {
        return service.saveCallErrorRecord(trazenabledsessionid, errorbackcontent, errortermtype, errorcallid);
    }


    /**
     * 按权限类型获取用户
     *
     * @param token
     *      token
     * @param role
     *      权限类型
     * @return
     */
    public Observable<List<CommonUser>> listCommonUsers(String token, String role){
        return service.getUsersByRole(token, role);
    }


    /**
     * 获取用户列表
     *
     * @param token                     token
     * @param enable                    enable
     * @param mpOfficialAccountId       mpOfficialAccountId
     * @return                          Observable<List<CommonUser>>
     */
    public Observable<List<CommonUser>> getUsersByOrgAndRole(String token,String enable, String mpOfficialAccountId){
        return service.getUsersByOrgAndRole(token, enable, mpOfficialAccountId);
    }

    public Observable<StuSchool> getStuSchool(String token,int pageNo,int pageSize){
        return service.getAppStudentSchools(token,pageNo,pageSize);
    }
    public Observable<StuClass> getStuClass(String token, String officialAccountId, String isJoin){
        return service.getClassSigns(token, officialAccountId,isJoin);
    }

    /**
     * 获取校区数据
     * @param token                    token
     * @return                         Observable<List<SlidingMenuList>>
     */
    public Observable<List<SlidingMenuList>> listSlidingMenus(String token){
        return service.getCampusesByLoginUser(token);
    }


    /**
     * 获取我的合同
     * @param token
     * @param pageNo
     * @param pageSize
     * @param sessionId
     * @param sortId
     * @param sortDirection
     * @param fNameLike
     * @param iType
     * @param transferredYet
     * @param cCompanyId
     * @return
     */
    public Observable<ContractListEntity> listContracts(String token,
                                                                  int pageNo,
                                                                  int pageSize,
                                                                  String sessionId,
                                                                  String sortId,
                                                                  String sortDirection,
                                                                  String fNameLike,
                                                                  String iType,
                                                                  String transferredYet,
                                                                  String cCompanyId) {
        return service.getMyContracts(token,pageNo,pageSize,sessionId,sortId,sortDirection,fNameLike,iType,transferredYet,cCompanyId);
    }


    /**
     * 获取合同下金额变化信息
     * @param trazenabledsessionid      trazenabledsessionid
     * @param cContractId               cContractId
     * @return                          List<ContractHistoryEntity>
     */
    public Observable<List<ContractHistoryEntity>> listContractHistories(String trazenabledsessionid, String cContractId) {
        return service.getFundsChangeHistory(trazenabledsessionid, cContractId);
    }

    /**
     *
     * @param trazenabledsessionid
     * @param cContractId
     * @param comment
     * @param operation
     * @param createUserAccountId
     * @return
     */
    public Observable<EduCommResponse> saveFundOfContract(String trazenabledsessionid, String cContractId, String comment, String operation, String createUserAccountId) {
        return service.saveFundOfContract(trazenabledsessionid, cContractId, comment, operation, createUserAccountId);
    }



    public Observable<DiscountRootEntity> getDiscountRoot(String trazenabledsessionid) {
        return service.findPromotionList(trazenabledsessionid);
    }


    /**
     *
     * @param token
     * @param pageNo
     * @param pageSize
     * @param cProductGroup
     * @param iType
     * @param cCategoryIds
     * @param cCategoryIds2
     * @param keyword
     * @return
     */
    public Observable<OrderListEntity> listOrders(String token,
                                                                    int pageNo, int pageSize,
                                                                    String cProductGroup,
                                                                    String iType,
                                                                    String cCategoryIds,
                                                                    String cCategoryIds2,
                                                                    String keyword) {
        return service.findProductsForChoose(token,pageNo,pageSize,cProductGroup,iType,cCategoryIds,cCategoryIds2,keyword);
    }

    public Observable<ContractListItemEntity> saveFullContractInfo(String trazenabledsessionid, String cContractId) {
        return service.saveFullContractInfo(trazenabledsessionid, cContractId);
    }

    public Observable<List<PaidMenthdEntity>> listPaidMethods(String trazenabledsessionid, boolean needSchool) {
        return service.getPayWays(trazenabledsessionid, needSchool);
    }

    /**
     * 提交表单
     * @param nameValuePairs
     * @return
     */
    public Observable<EduCommResponse> saveNewCustomer(@FieldMap Map<String, String> nameValuePairs) {
        // The @FieldMap annotation on this plain method has no effect; only the annotations on
        // MobileApiService shape the request.
        return service.saveNewCustomer(nameValuePairs);
    }

    /**
     *    客户新增
     * @param nameValuePairs nameValuePairs
     * @return                          Observable<EduCommResponse>
     */
    public Observable<EduCommResponse> addCustomer(@FieldMap Map<String, String> nameValuePairs) {
        return service.addCustomer(nameValuePairs);
    }


    // 确认修改合同
    public Observable<EduCommResponse> modifySummaryLog(String trazenabledsessionid, String cContractId, String expectCompletingDate) {
        return service.modifySummaryLog(trazenabledsessionid, cContractId, expectCompletingDate);
    }

    /**
     * 合同中 保存日志
     * @param trazenabledsessionid                trazenabledsessionid
     * @param log                                 log
     * @return                                    Observable<EduCommResponse>
     */
    public Observable<EduCommResponse> saveSummaryLog(String trazenabledsessionid, String log) {
        return service.saveSummaryLog(trazenabledsessionid, log);
    }


    /**
     * 保存学生成绩
     * @param nameVierPairs            nameVierPairs
     * @param trazenabledsessionid     trazenabledsessionid
     * @return                         Observable<EduCommResponse>
     */
    public Observable<EduCommResponse> saveStudentScore(String trazenabledsessionid, Map<String, String> nameVierPairs) {
        return service.saveStudentScore(trazenabledsessionid, nameVierPairs);
    }


    /**
     * 修改客户资料
     * @param nameVierPairs            nameVierPairs
     * @param trazenabledsessionid     trazenabledsessionid
     * @return                         Observable<EduCommResponse>
     */
    public Observable<EduCommResponse> editCustomer(String trazenabledsessionid, Map<String, String> nameVierPairs) {
        return service.editCustomer(trazenabledsessionid, nameVierPairs);
    }


    /**
     *
     * 回退课消
     * @param trazenabledsessionid
     * @param ccId
     * @param comment
     * @return
     */
    public Observable<EduCommResponse> rollBackMiniClassFee(String trazenabledsessionid, String ccId, String comment) {
        return service.rollBackMiniClassFee(trazenabledsessionid, ccId, comment);
    }




    /**
     *
     * 查看所有考勤成绩
     * @param trazenabledsessionid
     * @param startTime
     * @param endTime
     * @param examTypeAsc
     * @param campusId
     * @param level
     * @param courseType
     * @param studyMajor
     * @param branch
     * @param pageNo
     * @param pageSize
     * @return
     */
    public Observable<ScoreListResult> listScores(
            String trazenabledsessionid,
            String startTime,
            String endTime,
            String examTypeAsc,
            String campusId,
            String level,
            String courseType,
            String studyMajor,
            String branch,
            int pageNo,
            int pageSize
    ) {
        return service.getStudentScores(
                trazenabledsessionid,
                startTime,
                endTime,
                examTypeAsc,
                campusId,
                level,
                courseType,
                studyMajor,
                branch,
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


    public Observable<XBCommonDataResponse<EvaluateOne2OneHistory>> listOne2OneEvaluations(
            String trazenabledsessionid,
            int pageSize,
            int pageNo,
            String name,
            String time,
            String me,
            String courseId,
            String accountId
    ) {
        return service.getOne2OneStudentComments(
                trazenabledsessionid,
                pageSize,
                pageNo,
                name,
                time,
                me,
                courseId,
                accountId
        );
    }



    public Observable<XBCommonDataResponse<EvaluateMiniclassHistory>> listMiniclassEvaluations(
            String trazenabledsessionid,
            int pageSize,
            int pageNo,
            String name,
            String time,
            String me,
            String miniClassCourseId,
            String accountId
    ) {
        return service.getMiniClassComments(
                trazenabledsessionid,
                pageSize,
                pageNo,
                name,
                time,
                me,
                miniClassCourseId,
                accountId
        );
    }



    public Observable<XBCommonDataResponse<EvaluateMiniClassStudentList>> listMiniClassEvaluationStudents(
            String trazenabledsessionid,
            String id,
            int pageSize,
            int pageNo
    ) {
        return service.getMiniClassStudentComments(
                trazenabledsessionid,
                id,
                pageSize,
                pageNo
        );
    }



    public Observable<EvaluateHistoryEntity> getEvaluateHistory(
            String trazenabledsessionid,
            String studentId,
            String courseId,
            String noticeId
    ) {
        return service.getStudentCommentByStudentId(
                trazenabledsessionid,
                studentId,
                courseId,
                noticeId
        );
    }



    public Observable<XBCommonDataResponse<String>> submitEvaluation(
            String trazenabledsessionid,
            String courseId,
            String accountId,
            String courseName,
            String studentId,
            String whole,
            String autonomy,
            String diligence,
            Integer classResultVal,
            Integer classStateVal,
            Integer classPerformanceVal,
            String active
    ) {
        return service.saveStudentComment(
                trazenabledsessionid,
                courseId,
                accountId,
                courseName,
                studentId,
                whole,
                autonomy,
                diligence,
                classResultVal,
                classStateVal,
                classPerformanceVal,
                active
        );
    }



    public Observable<EduCommResponse> checkPhoneInUse(
            String phoneNumber
    ) {
        return service.checkPhoneInUse(
                phoneNumber
        );
    }




    public Observable<EduCommResponse> sendSimpleVerifyCode(
            String phoneNumber
    ) {
        return service.sendSimpleVerifyCode(
                phoneNumber
        );
    }



    public Observable<EduCommResponse> checkPhoneVerifyCode(
            String phoneNumber,
            String verifyCode
    ) {
        return service.checkPhoneVerifyCode(
                phoneNumber,
                verifyCode
        );
    }




    public Observable<XBCommonDataResponse<IdentifyManagerUser>> getIdentifyManager(
            String phoneNumber
    ) {
        return service.getUserSimpleInfoByContact(
                phoneNumber
        );
    }







    public Observable<EduCommResponse> resetPassword(int appAccountId ){
        return service.resetPassword(appAccountId);
    }


    public  Observable<EduCommResponse> updatePersonalUserPassword(
            String token,
            String orgAccountId,
            String newPassword,
            String verifyCode) {
        return service.updatePersonalUserPassword(
                token,
                orgAccountId,
                newPassword,
                verifyCode
        );
    }


    public Observable<BannerPic> getBanner( String token,  String endTime,  String appType) {
        return service.getEndAdvertising(
                token,
                endTime,
                appType
        );
    }



    public Observable<EduCommResponse> sendAndroidAliyunRequest(
            String token,
            String appaccountid,
            String staffaccountid,
            String jpushid
    ){
        // The platform, app and push-channel tags are fixed, so this registration always describes
        // the Android app on the Aliyun channel.
        return service.updateChannelInfo(
                token,
                appaccountid,
                staffaccountid,
                jpushid,
                "ANDROID",
                "EDUBOSS_ANDROID",
                "ALIYUN"
        );
    }


    public Observable<OrderRandomDiscountEntity> getOrderRandomDiscount(
            String token,
            String orgAccountId,
            String string,
            String string2,
            String moneyToCompute,
            String discountZZID,
            String mark
    ){
        return service.createOrGetTemporaryPromotion(
                token,
                orgAccountId,
                string,
                string2,
                moneyToCompute,
                discountZZID,
                mark
        );
    }


    public Observable<EduCommResponse> sendContentToWeChatUser(
            String token,
            String parentWechatId,
            String msg
    ){
        return service.sendContentToWeChatUser(
                token,
                parentWechatId,
                msg
        );
    }



    public Observable<XBCommonEntityResponse<Student>> regAppAccount(
            String token,
            String phoneSessionId
    ){
        return service.regAppAccount(
                token,
                phoneSessionId
        );
    }



    public Observable<PendingAmountEntity> getPendingAmount(
            String token,
            String c2UserPhoneSessionId,
            String c2ContractId,
            String moneyToCompute,
            String part1DiscountId,
            int discountStatus

    ){
        return service.calculatePromotion(
                token,
                c2UserPhoneSessionId,
                c2ContractId,
                moneyToCompute,
                part1DiscountId,
                discountStatus
        );
    }










    // 上传头像
    public Observable<String> saveHeaderImg(List<MultipartBody.Part> fileBodyList) {
        return service.saveHeaderImg(fileBodyList);
    }


    public Observable<XBCommonEntityResponse<UploadEntity>> uploadFile(List<MultipartBody.Part> fileBodyList) {
        return service.uploadFile(fileBodyList);
    }

    public Observable<Void> uploadStudentFile(List<MultipartBody.Part> fileBodyList) {
        return service.uploadStudentFile(fileBodyList);
    }

    public Observable<EduCommResponse> submitCourseAttendancePic(List<MultipartBody.Part> fileBodyList) {
        return service.submitCourseAttendancePic(fileBodyList);
    }


    public Observable<EduCommResponse> submitMiniClassAttendancePic(List<MultipartBody.Part> fileBodyList) {
        return service.submitMiniClassAttendancePic(fileBodyList);
    }



    public Observable<EduCommResponse> saveStudentCommentVoice(List<MultipartBody.Part> fileBodyList) {
        return service.saveStudentCommentVoice(fileBodyList);
    }


    public Observable<EduCommResponse> saveStudentCommentPics(List<MultipartBody.Part> fileBodyList) {
        return service.saveStudentCommentPics(fileBodyList);
    }


    public Observable<EduCommResponse> addCustomerFollowUp(List<MultipartBody.Part> fileBodyList) {
        return service.addCustomerFollowUp(fileBodyList);
    }

    /**
     * 请求 处理 3
     * @param trazenabledsessionid      trazenabledsessionid
     * @param appAccountId              appAccountId
     * @param startTime                 startTime
     * @param endTime                   endTime
     * @param courseDate                courseDate
     * @param pageNo                    pageNo
     * @param pageSize                  pageSize
     * @param show                      show
     * @return                          Observable<XBCommonDataResponse<EvaluateStudyStudentList>>
     */
    public Observable<XBCommonDataResponse<EvaluateStudyStudentList>> listStudyStudents(
            String trazenabledsessionid,
            String appAccountId,
            String startTime,
            String endTime,
            String courseDate,
            int pageNo,
            int pageSize,
            String show
    ) {

        return service.getStudyCommentStudents(
                trazenabledsessionid,
                appAccountId,
                startTime,
                endTime,
                courseDate,
                pageNo,
                pageSize,
                show
        );
    }



    /**
     * 获取阿里云 Oss (其实是授权)
     * @param token                          token
     * @param tAccountId                     tAccountId
     * @param lType                          lType
     * @return                               Observable<XBCommonEntityResponse<AliyunOssEntity>>
     */
    public Observable<XBCommonEntityResponse<AliyunOssEntity>> getAliyunOss( String token, String tAccountId, int lType) {
        return service.getOssStsAuth(
                token,
                tAccountId,
                lType
        );
    }



    /**
     *
     * @param token
     * @param tAccountId
     * @return
     */
    public Observable<ArrayList<CommonEntity>> getSystemConfigList( String token, String tAccountId ){
        return service.getSystemConfigList(
                token,
                tAccountId
        );
    }



    public Observable<XBCommonDataResponse<CustomerFieldEntity>> getCustomerFields(
            String token,
            String tAccountId,
            String usedSite
    ){
        return service.getCustomFieldList(
                token,
                tAccountId,
                usedSite
        );
    }



    public Observable<XBCommonDataResponse<DeliverTargetEntity>> getDeliverTarget(
            String token
    ){
        return service.getFollowUpTargetConsultors(
                token
        );
    }






    public Observable<XBCommonEntityResponse> saveOutCallingRecord(
            String trazenabledsessionid,
            String cCustomerId,
            String orgIds,
            String status,
            String iOutCallingRecord
    ){
        return service.saveOutCallingRecord(
                trazenabledsessionid,
                cCustomerId,
                orgIds,
                status,
                iOutCallingRecord
        );
    }



    public Observable<XBCommonEntityResponse> updateCustomerCallsLog(
            String token,
            String cCustomerId,
            String callId,
            String cRemark,
            String cNextCallTime
    ){
        return service.updateCustomerCallsLog(
                token,
                cCustomerId,
                callId,
                cRemark,
                cNextCallTime
        );
    }








    public Observable<XBCommonEntityResponse> checkPhoneCallStrategy(
            String token
    ){
        return service.checkPhoneCallStrategy(
                token
        );
    }


    public Observable<XBCommonEntityResponse> getPromotionApprovalCount(
            String token
    ){
        return service.getPromotionApprovalCount(
                token
        );
    }


    public Observable<XBCommonEntityResponse> getNoReadStudentReplyCount(
            String token
    ){
        return service.getNoReadStudentReplyCount(
                token
        );
    }


    public Observable<XBCommonEntityResponse> getWorkPlateCount(
            String token
    ){
        return service.getWorkPlateCount(
                token
        );
    }



    public Observable<XBCommonEntityResponse<CustomerLabelEntity>> getCustomerLabel(
            String token,
            String tTagId
    ){
        return service.getCustomerTags(
                token,
                tTagId
        );
    }



    public Observable<XBCommonEntityResponse<List<LabelEntity>>> listLabels(
            String token
    ){
        return service.getTags(
                token
        );
    }



    public Observable<XBCommonEntityResponse> saveCustomerTags(
            String token,
            String tTagId,
            String cAge,
            String cFavorite,
            String cPrivateCharacter,
            String cBuyIntention,
            String cAbility,
            String cIndustry,
            String cLearningGoal,
            String cTutorial,
            String cTravel,
            String cFamilyAtmosphere,
            String cParentalMarriage
    ){
        return service.saveCustomerTags(
                token,
                tTagId,
                cAge,
                cFavorite,
                cPrivateCharacter,
                cBuyIntention,
                cAbility,
                cIndustry,
                cLearningGoal,                        //报班领域
                cTutorial,
                cTravel,
                cFamilyAtmosphere,
                cParentalMarriage     //父母婚姻状况
        );
    }



    public Observable<XBCommonEntityResponse<LocationCustomerPageEntity>> listCustomerLocations(
            String trazenabledsessionid,
            @Query("pageNo") int pageNo ,
            @Query("pageSize") int pageSize ,
            String accountId ,
            String catalogList,
            String cSellerIdList,
            String cDistributorAdviserList,
            String queryType,
            String lastRecordStartTime,
            String lastRecordEndTime,
            String lastCallStartTime,
            String lastCallEndTime,
            String birthdayStart,
            String birthdayEnd,
            String campusId,
            String graduatedGradeIds,
            String keyWord,
            String mailId,
            String callFinishStartTime,
            String callFinishEndTime,
            String isFollowUp,
            String outCallingFilter
    ){
        // The fixed "yes" takes the slot after lastCallEndTime, as in listCustomers.
        return service.getCustomerLocationPage(
                trazenabledsessionid,
                pageNo,
                pageSize,
                accountId,
                catalogList,
                cSellerIdList,
                cDistributorAdviserList,
                queryType,
                lastRecordStartTime,
                lastRecordEndTime,
                lastCallStartTime,
                lastCallEndTime,
                "yes",
                birthdayStart,
                birthdayEnd,
                campusId,
                graduatedGradeIds,
                keyWord,
                mailId,
                callFinishStartTime,
                callFinishEndTime,
                isFollowUp,
                outCallingFilter
        );
    }





    public Observable<XBCommonEntityResponse<Student>> getAppStudentById(
            String trazenabledsessionid,
            String studentId
    ){
        return service.getAppStudentById(
                trazenabledsessionid,
                studentId
        );
    }




    public Observable<XBCommonEntityResponse<String>> isNeedLoginVerifyCode(
            String tPhoneSessionId,
            String tPhoneNumber
    ){
        return service.isNeedLoginVerifyCode(
                tPhoneSessionId,
                tPhoneNumber
        );
    }





    public Observable<XBCommonEntityResponse> sendUserVerifyCode(
            String tPhoneSessionId
    ){
        return service.sendUserVerifyCode(
                tPhoneSessionId
        );
    }

    public Observable<XBCommonEntityResponse> checkUserVerifyCode(
            String tPhoneSessionId,
            String tDsVerifyCode
    ){
        return service.checkUserVerifyCode(
                tPhoneSessionId,
                tDsVerifyCode
        );
    }





    public Observable<XBCommonEntityResponse> deliverCustomers(
            String trazenabledsessionid,
            List<String> customerIds,
            String autoCall,
            String autoInto
    ){
        return service.deliverCustomers(
                trazenabledsessionid,
                customerIds,
                autoCall,
                autoInto
        );
    }


    public Observable<XBCommonEntityResponse> releaseCustomer(
            String trazenabledsessionid,
            String customerId
    ){
        return service.releaseCustomer(
                trazenabledsessionid,
                customerId
        );
    }




    public Observable<XBCommonEntityResponse<Map<String,Integer>>> getApprovalCount(String trazenabledsessionid){
        return service.getApprovalCount(trazenabledsessionid);
    }








    /**
     * Returns the raw response so the caller can stream the body and read status and headers
     * itself.
     */
    public Observable<Response<ResponseBody>> downloadFile(
            String url
    ){
        return service.downloadFile(url);
    }

}
