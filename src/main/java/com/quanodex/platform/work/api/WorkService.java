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
     * @param accountId                 accountId
     * @param trazenabledsessionid      trazenabledsessionid
     * @param phonePrefix               phonePrefix
     * @param phoneNumber               phoneNumber
     * @return                          Observable<String>
     */
    public Observable<String> sendTextMsg(String accountId, String trazenabledsessionid, String phonePrefix, String phoneNumber){
        return service.sendTextMsg(accountId, trazenabledsessionid, phonePrefix, phoneNumber);
    }

    /**
     * 请求信息列表（私信）
     * @param accountId                 accountId
     * @param trazenabledsessionid      trazenabledsessionid
     * @param courseId                  courseId
     * @param minChatId                 minChatId
     * @param onceNum                   onceNum
     * @return                          Observable<EduCommonListResponse<Message>>
     */
    public Observable<EduCommonListResponse<Message>> listMessages(String accountId, String trazenabledsessionid,
                                                                   String courseId, String minChatId, int onceNum, int show, String auth) {
        return service.getSessionMessages(accountId, trazenabledsessionid, courseId, minChatId, onceNum, show, auth);

    }

    /**
     * 获取 Session
     * @param accountId                 accountId
     * @param trazenabledsessionid      trazenabledsessionid
     * @param excuteTime                excuteTime
     * @param courseId                  courseId
     * @return                          Observable<EduSession>
     */
    public Observable<EduSession> getEduSession(String accountId, String trazenabledsessionid, String excuteTime, String courseId) {
        return service.getSessionByCourse(accountId, trazenabledsessionid, excuteTime, courseId);
    }

    /**
     * 获取一对一 列表
     * @param accountId                    accountId
     * @param trazenabledsessionid         trazenabledsessionid
     * @param date                         date
     * @param pageNum                      pageNum
     * @param onceNum                      onceNum
     * @return                             Observable<List<Course>>
     */
    public Observable<List<Course>> listCourses(String accountId, String trazenabledsessionid
            , String date, int pageNum, int onceNum) {
        return service.getCourseByStatus(accountId, trazenabledsessionid, date, pageNum, onceNum);
    }

    /**
     * 获取一对一 列表
     * @param accountId                    accountId
     * @param trazenabledsessionid         trazenabledsessionid
     * @param status                       status
     * @param date                         date
     * @param pageNum                      pageNum
     * @param onceNum                      onceNum
     * @return                             Observable<List<Course>>
     */
    public Observable<List<Course>> listCoursesByCategory(String accountId, String trazenabledsessionid, String status, String date, int pageNum, int onceNum) {
        return service.getCourseByStatusSearch(accountId, trazenabledsessionid, status, date, pageNum, onceNum);
    }

    /**
     * 获取课程详情 一对一
     * @param accountId           accountId
     * @param courseId            courseId
     * @return                    Observable<CourseDetails>
     */
    public Observable<CourseDetails> getCourseDetails(String accountId, String courseId) {
        return service.findCourseById(accountId, courseId);
    }

    /**
     * 上课/下课 扫描后的结果
     * @param accountId             accountId
     * @param reportCourseId        reportCourseId
     * @return                      Observable<One2OneResponse>
     */
    public Observable<One2OneResponse> resetCourseAttendances(String accountId, String reportCourseId) {

        return service.resetCourseAttendances(accountId, reportCourseId);
    }

    /**
     * （上课签到/下课签到）
     *
     * @param accountId             accountId
     * @param reportCourseId        reportCourseId
     * @param courseAttendanceId     courseAttendanceId
     * @param qrData                qrData
     * @return                      Observable<One2OneResponse>
     */
    public Observable<One2OneResponse> submitOneOnOneAttendance(String accountId, String reportCourseId,String courseAttendanceId,String qrData) {

        return service.submitOneOnOneAttendance(accountId, reportCourseId,courseAttendanceId,qrData);
    }

    /**
     * 获取学生考勤情况
     * @param accountId                    accountId
     * @param miniClassCourseId            miniClassCourseId
     * @param pageNum                      pageNum
     * @param onceNum                      onceNum
     * @return                             Observable<List<MiniClassStudentAttendent>>
     */
    public Observable<List<MiniClassStudentAttendent>> listMiniClassAttendance(String accountId, String miniClassCourseId, int pageNum, int onceNum) {

        return service.getMiniClassStudentAttendance(accountId, miniClassCourseId, pageNum, onceNum);
    }

    /**
     * 获取小班课详情
     * @param accountId                    accountId
     * @param miniClassCourseId            miniClassCourseId
     * @return                             Observable<MiniClassCourse>
     */
    public Observable<MiniClassCourse> getMiniClassCourse(String accountId, String miniClassCourseId) {
        return service.findMiniClassCourseById(accountId, miniClassCourseId);
    }

    /**
     * 获取小班课消费记录
     * @param accountId                    accountId
     * @param miniClassCourseId            miniClassCourseId
     * @return                             Observable<List<MiniClassConsumes>>
     */
    public Observable<List<MiniClassConsumes>> listMiniClassConsumes(String accountId, String miniClassCourseId) {

        return service.getMiniClassConsumes(accountId, miniClassCourseId);
    }

    /**
     * 小班课是否到达
     * @param accountId                    accountId
     * @param trazenabledsessionid         trazenabledsessionid
     * @param miniClassCourseId            miniClassCourseId
     * @param status                       status
     * @return                             Observable<EduCommResponse>
     */
    public Observable<EduCommResponse> modifyMiniClassAttendance(String accountId, String trazenabledsessionid, String miniClassCourseId, String status) {

        return service.modifyMiniClassAttendance(accountId, trazenabledsessionid, miniClassCourseId, status);
    }

    /**
     * 获取小班课列表
     * @param accountId         accountId
     * @param pageNum           pageNum
     * @param onceNum           onceNum
     * @param date              date
     * @param autoRecord        autoRecord
     * @param needCalculate     needCalculate
     * @return                  Observable<MiniClassCourses>
     */
    public Observable<MiniClassCourses> listMiniClassCourses(String accountId,
                                                             int pageNum, int onceNum, String date, String autoRecord,String needCalculate) {
        // The trailing null leaves the course filter unset, which lists every course for the date.
        return service.getMiniClassCourses(accountId,pageNum,onceNum,date,autoRecord,needCalculate,null);
    }

    /**
     * 获取小班课列表
     * @param accountId            accountId
     * @param pageNum              pageNum
     * @param onceNum              onceNum
     * @param date                 date
     * @param autoRecord           autoRecord
     * @param needCalculate        needCalculate
     * @param miniClassCourseId     miniClassCourseId
     * @return                      Observable<MiniClassCourses>
     */
    public Observable<MiniClassCourses> listMiniClassCoursesFiltered(String accountId,
                                                                     int pageNum, int onceNum, String date, String autoRecord,String needCalculate,String miniClassCourseId) {
        // needCalculate is accepted but null is sent in its place, so only miniClassCourseId
        // narrows the result.
        return service.getMiniClassCourses(accountId,pageNum,onceNum,date,autoRecord,null,miniClassCourseId);
    }

    /**
     * 获取课时消费
     * @param accountId                accountId
     * @param trazenabledsessionid     trazenabledsessionid
     * @param date                     date
     * @param pagModel                 pagModel
     * @return                         Observable<List<ClassComsume>>
     */
    public Observable<List<ClassComsume>> listClassConsumes(String accountId, String trazenabledsessionid, String date, String pagModel) {

        return service.getCourseConsumesByStaff(accountId, trazenabledsessionid, date, pagModel);
    }

    /**
     * 拉取 跟进 客户
     * @param accountId                accountId
     * @param cCustomerId              cCustomerId
     * @param onceNum                  onceNum
     * @param pageNum                  pageNum
     * @return                         Observable<XBCommonDataResponse<CustomerRecordsLists>>
     */
    public Observable<XBCommonDataResponse<CustomerRecordsLists>> listCustomerRecords(String accountId, int cCustomerId, int onceNum, String pageNum) {
        return service.getCustomerFollowUpPage(accountId, cCustomerId, onceNum, pageNum);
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
     * @param onceNum
     * @param pageNum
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
            int onceNum,
            int pageNum,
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
                onceNum,
                pageNum,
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
     * @param onceNum                             onceNum
     * @param pageNum                             pageNum
     * @param keyWord                             keyWord
     * @param mailSellerAccountId                 mailSellerAccountId
     * @return                                    Observable<List<CustomerEntity>>
     */
    public Observable<List<CustomerEntity>> listCustomersPaged(String trazenabledsessionid, int onceNum, int pageNum, String keyWord,String mailSellerAccountId,String catalogId) {
        return service.getCustomersByKeyword(trazenabledsessionid, onceNum, pageNum, keyWord,mailSellerAccountId,catalogId);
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
     * @param onceNum                                onceNum
     * @param pageNum                                pageNum
     * @param studentId                              studentId
     * @param mailSellerAccountId                    mailSellerAccountId
     * @return                                       Observable<List<StudentFollowUp>>
     */
    public Observable<List<StudentFollowUp>> listStudentFollowUps(String trazenabledsessionid, int onceNum, int pageNum, String studentId, String mailSellerAccountId) {
        return service.getStudentFollowUps(trazenabledsessionid, onceNum, pageNum, studentId, mailSellerAccountId);
    }


    /**
     * 获取学生评语
     * @param trazenabledsessionid                  trazenabledsessionid
     * @param pageNum                               pageNum
     * @param onceNum                               onceNum
     * @param mapKey                                mapKey
     * @return                                      Observable<List<StudentCommentEntity>>
     */
    public Observable<List<StudentCommentEntity>> listStudentComments(String trazenabledsessionid, int pageNum, int onceNum, String mapKey) {
        return service.getStudentComment(trazenabledsessionid, pageNum, onceNum, mapKey);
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
     * @param accountId                 accountId
     * @param studentId                 studentId
     * @param studentComment            studentComment
     * @return                          Observable<EduCommResponse>
     */
    public Observable<EduCommResponse> submitStudentComment(String accountId, String studentId, String studentComment) {
        return service.submitStudentComment(accountId, studentId, studentComment);
    }

    /**
     * 获取学生
     * @param accountId                        accountId
     * @param pageNum                          pageNum
     * @param onceNum                          onceNum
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
    public Observable<XBBaseEntity<List<Student>>> listStudents(String accountId, int pageNum, int onceNum,
                                                     String keyword, String cStatus, String paySign,
                                                     String sortId, String sortDirection, String courseStartTime,
                                                     String courseEndTime, String consumeOption,String courseId) {

        return service.getStudents(accountId,pageNum,onceNum,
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
     * @param pageNum                                    pageNum
     * @param onceNum                                    onceNum
     * @param studentId                                  studentId
     * @param accountId                                  accountId
     * @return                                           Observable<List<StudentFileEntity>>
     */
    public Observable<List<StudentFileEntity>> listStudentFiles(String trazenabledsessionid, int pageNum,
                                                                int onceNum, String studentId, String accountId) {
        return service.getStudentFiles(trazenabledsessionid, pageNum, onceNum, studentId, accountId);
    }

    /**
     * 获取消息详情
     * @param trazenabledsessionid                trazenabledsessionid
     * @param recordId                            recordId
     * @return                                    Observable<NoticeDetails>
     */
    public Observable<NoticeDetails> getNoticeDetails(String trazenabledsessionid, String recordId) {
        return service.getNoticeByRecordId(trazenabledsessionid, recordId);
    }

    /**
     * 获取消息
     * @param trazenabledsessionid            trazenabledsessionid
     * @param courseId                        courseId
     * @param accountId                       accountId
     * @param pageNum                         pageNum
     * @param onceNum                         onceNum
     * @param classsDate                      classsDate
     * @param minNoticeId                     minNoticeId
     * @param show                            show
     * @return                                Observable<EduCommonListResponse<NoticeMessage>>
     */
    public Observable<EduCommonListResponse<NoticeMessage>> listNotices(String trazenabledsessionid, String courseId, String accountId, int pageNum,
                                                                        int onceNum, String classsDate, String minNoticeId, String show) {
        return service.getSessionNotices(trazenabledsessionid, courseId, accountId, pageNum, onceNum, classsDate, minNoticeId, show);
    }

    /**
     *  获取工作日志
     * @param trazenabledsessionid           trazenabledsessionid
     * @param pageNum                        pageNum
     * @param onceNum                        onceNum
     * @return                               Observable<WorkDiaryList>
     */
    public Observable<WorkDiaryList> listWorkDiaries(String trazenabledsessionid, int pageNum, int onceNum) {
        return service.getSummaryLogs(trazenabledsessionid, pageNum, onceNum);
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
     * @param status               status
     * @return                     Observable<EduCommResponse>
     */
    public Observable<EduCommResponse> activateUserAppStatus(String status) {
        return service.activateUserAppStatus(status);
    }

    /**
     *  获取用户数据列表
     * @param accountId               accountId
     * @param pageNum                 pageNum
     * @param onceNum                 onceNum
     * @param keyWord                 keyWord
     * @return                        Observable<XBCommonDataResponse<UserInfoEntity>>
     */
    public Observable<XBCommonDataResponse<UserInfoEntity>> listUserInfos(String accountId, int pageNum, int onceNum, String keyWord) {
        return service.findPageUsersForCcp(accountId, pageNum, onceNum, keyWord);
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
     * @param pageNum
     * @param onceNum
     * @param accountId
     * @param start
     * @param end
     * @param currDate
     * @return
     */
    public Observable<ArriveLeaveSchoolRecorde> listArriveLeaveSchoolRecords(String trazenabledsessionid, int pageNum, int onceNum, String accountId, String start, String end, String currDate) {
        return service.getArriveLeaveSchoolRecords(trazenabledsessionid , pageNum , onceNum , accountId , start , end , currDate);
    }



    public Observable<SubmitArriveLeaveSchoolEntity> submitArriveLeaveSchool(String key, String sn, String type, String displayNumber,
                                                                             boolean sendNoMessage, boolean phoneSign, boolean isWifi) {
        return service.submitRecord(key ,sn, type, displayNumber , sendNoMessage, phoneSign, isWifi);
    }


    /**
     *  保存客户通话记录
     * @param accountId              accountId
     * @param tphonenumber           tphonenumber
     * @param trazenabledsessionid   trazenabledsessionid
     * @return                       Observable<CusCallRecord>
     */
    public Observable<CusCallRecord> saveCallRecord(String accountId, String tphonenumber, String trazenabledsessionid) {
        return service.saveCallRecord(accountId, tphonenumber, trazenabledsessionid);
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
     * @param accountId
     *      账号Id
     * @param role
     *      权限类型
     * @return
     */
    public Observable<List<CommonUser>> listCommonUsers(String accountId, String role){
        return service.getUsersByRole(accountId, role);
    }


    /**
     * 获取用户列表
     *
     * @param sessionId                 sessionId
     * @param enable                    enable
     * @param mpOfficialAccountId       mpOfficialAccountId
     * @return                          Observable<List<CommonUser>>
     */
    public Observable<List<CommonUser>> getUsersByOrgAndRole(String sessionId,String enable, String mpOfficialAccountId){
        return service.getUsersByOrgAndRole(sessionId, enable, mpOfficialAccountId);
    }

    public Observable<StuSchool> getStuSchool(String sessionId,int pageNum,int onceNum){
        return service.getAppStudentSchools(sessionId,pageNum,onceNum);
    }
    public Observable<StuClass> getStuClass(String sessionId, String officialAccountId, String isJoin){
        return service.getClassSigns(sessionId, officialAccountId,isJoin);
    }

    /**
     * 获取校区数据
     * @param sessionId                sessionId
     * @return                         Observable<List<SlidingMenuList>>
     */
    public Observable<List<SlidingMenuList>> listSlidingMenus(String sessionId){
        return service.getCampusesByLoginUser(sessionId);
    }


    /**
     * 获取我的合同
     * @param studentId
     * @param pageNum
     * @param onceNum
     * @param sessionId
     * @param sortId
     * @param sortDirection
     * @param fNameLike
     * @param iType
     * @param transferredYet
     * @param cCompanyId
     * @return
     */
    public Observable<ContractListEntity> listContracts(String studentId,
                                                                  int pageNum,
                                                                  int onceNum,
                                                                  String sessionId,
                                                                  String sortId,
                                                                  String sortDirection,
                                                                  String fNameLike,
                                                                  String iType,
                                                                  String transferredYet,
                                                                  String cCompanyId) {
        return service.getMyContracts(studentId,pageNum,onceNum,sessionId,sortId,sortDirection,fNameLike,iType,transferredYet,cCompanyId);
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
     * @param accountId
     * @param onceNum
     * @param pageNum
     * @param cProductGroup
     * @param iType
     * @param cCategoryIds
     * @param cCategoryIds2
     * @param keyword
     * @return
     */
    public Observable<OrderListEntity> listOrders(String accountId,
                                                                    int onceNum, int pageNum,
                                                                    String cProductGroup,
                                                                    String iType,
                                                                    String cCategoryIds,
                                                                    String cCategoryIds2,
                                                                    String keyword) {
        return service.findProductsForChoose(accountId,onceNum,pageNum,cProductGroup,iType,cCategoryIds,cCategoryIds2,keyword);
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
     * @param onceNum
     * @param pageNum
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
            int onceNum,
            int pageNum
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
                onceNum,
                pageNum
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
            int onceNum,
            int pageNum,
            String name,
            String time,
            String me,
            String courseId,
            String accountId
    ) {
        return service.getOne2OneStudentComments(
                trazenabledsessionid,
                onceNum,
                pageNum,
                name,
                time,
                me,
                courseId,
                accountId
        );
    }



    public Observable<XBCommonDataResponse<EvaluateMiniclassHistory>> listMiniclassEvaluations(
            String trazenabledsessionid,
            int onceNum,
            int pageNum,
            String name,
            String time,
            String me,
            String miniClassCourseId,
            String accountId
    ) {
        return service.getMiniClassComments(
                trazenabledsessionid,
                onceNum,
                pageNum,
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
            int onceNum,
            int pageNum
    ) {
        return service.getMiniClassStudentComments(
                trazenabledsessionid,
                id,
                onceNum,
                pageNum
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
            String sessionId,
            String orgAccountId,
            String newPassword,
            String verifyCode) {
        return service.updatePersonalUserPassword(
                sessionId,
                orgAccountId,
                newPassword,
                verifyCode
        );
    }


    public Observable<BannerPic> getBanner( String startTime,  String endTime,  String appType) {
        return service.getEndAdvertising(
                startTime,
                endTime,
                appType
        );
    }



    public Observable<EduCommResponse> sendAndroidAliyunRequest(
            String channelid,
            String appaccountid,
            String staffaccountid,
            String jpushid
    ){
        // The platform, app and push-channel tags are fixed, so this registration always describes
        // the Android app on the Aliyun channel.
        return service.updateChannelInfo(
                channelid,
                appaccountid,
                staffaccountid,
                jpushid,
                "ANDROID",
                "EDUBOSS_ANDROID",
                "ALIYUN"
        );
    }


    public Observable<OrderRandomDiscountEntity> getOrderRandomDiscount(
            String orgId,
            String orgAccountId,
            String string,
            String string2,
            String moneyToCompute,
            String discountZZID,
            String mark
    ){
        return service.createOrGetTemporaryPromotion(
                orgId,
                orgAccountId,
                string,
                string2,
                moneyToCompute,
                discountZZID,
                mark
        );
    }


    public Observable<EduCommResponse> sendContentToWeChatUser(
            String orgId,
            String parentWechatId,
            String msg
    ){
        return service.sendContentToWeChatUser(
                orgId,
                parentWechatId,
                msg
        );
    }



    public Observable<XBCommonEntityResponse<Student>> regAppAccount(
            String phoneAccount,
            String phoneSessionId
    ){
        return service.regAppAccount(
                phoneAccount,
                phoneSessionId
        );
    }



    public Observable<PendingAmountEntity> getPendingAmount(
            String c2UserId,
            String c2UserPhoneSessionId,
            String c2ContractId,
            String moneyToCompute,
            String part1DiscountId,
            int discountStatus

    ){
        return service.calculatePromotion(
                c2UserId,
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
     * @param onceNum                   onceNum
     * @param pageNum                   pageNum
     * @param show                      show
     * @return                          Observable<XBCommonDataResponse<EvaluateStudyStudentList>>
     */
    public Observable<XBCommonDataResponse<EvaluateStudyStudentList>> listStudyStudents(
            String trazenabledsessionid,
            String appAccountId,
            String startTime,
            String endTime,
            String courseDate,
            int onceNum,
            int pageNum,
            String show
    ) {

        return service.getStudyCommentStudents(
                trazenabledsessionid,
                appAccountId,
                startTime,
                endTime,
                courseDate,
                onceNum,
                pageNum,
                show
        );
    }



    /**
     * 获取阿里云 Oss (其实是授权)
     * @param tPhoneSessionId                tPhoneSessionId
     * @param tAccountId                     tAccountId
     * @param lType                          lType
     * @return                               Observable<XBCommonEntityResponse<AliyunOssEntity>>
     */
    public Observable<XBCommonEntityResponse<AliyunOssEntity>> getAliyunOss( String tPhoneSessionId, String tAccountId, int lType) {
        return service.getOssStsAuth(
                tPhoneSessionId,
                tAccountId,
                lType
        );
    }



    /**
     *
     * @param tPhoneSessionId
     * @param tAccountId
     * @return
     */
    public Observable<ArrayList<CommonEntity>> getSystemConfigList( String tPhoneSessionId, String tAccountId ){
        return service.getSystemConfigList(
                tPhoneSessionId,
                tAccountId
        );
    }



    public Observable<XBCommonDataResponse<CustomerFieldEntity>> getCustomerFields(
            String tPhoneSessionId,
            String tAccountId,
            String usedSite
    ){
        return service.getCustomFieldList(
                tPhoneSessionId,
                tAccountId,
                usedSite
        );
    }



    public Observable<XBCommonDataResponse<DeliverTargetEntity>> getDeliverTarget(
            String tPhoneSessionId
    ){
        return service.getFollowUpTargetConsultors(
                tPhoneSessionId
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
            String tPhoneSessionId,
            String cCustomerId,
            String callId,
            String cRemark,
            String cNextCallTime
    ){
        return service.updateCustomerCallsLog(
                tPhoneSessionId,
                cCustomerId,
                callId,
                cRemark,
                cNextCallTime
        );
    }








    public Observable<XBCommonEntityResponse> checkPhoneCallStrategy(
            String tPhoneSessionId
    ){
        return service.checkPhoneCallStrategy(
                tPhoneSessionId
        );
    }


    public Observable<XBCommonEntityResponse> getPromotionApprovalCount(
            String tPhoneSessionId
    ){
        return service.getPromotionApprovalCount(
                tPhoneSessionId
        );
    }


    public Observable<XBCommonEntityResponse> getNoReadStudentReplyCount(
            String tPhoneSessionId
    ){
        return service.getNoReadStudentReplyCount(
                tPhoneSessionId
        );
    }


    public Observable<XBCommonEntityResponse> getWorkPlateCount(
            String tPhoneSessionId
    ){
        return service.getWorkPlateCount(
                tPhoneSessionId
        );
    }



    public Observable<XBCommonEntityResponse<CustomerLabelEntity>> getCustomerLabel(
            String tPhoneSessionId,
            String tTagId
    ){
        return service.getCustomerTags(
                tPhoneSessionId,
                tTagId
        );
    }



    public Observable<XBCommonEntityResponse<List<LabelEntity>>> listLabels(
            String tPhoneSessionId
    ){
        return service.getTags(
                tPhoneSessionId
        );
    }



    public Observable<XBCommonEntityResponse> saveCustomerTags(
            String tPhoneSessionId,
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
                tPhoneSessionId,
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
            @Query("pageNo") int pageNum ,
            @Query("pageSize") int onceNum ,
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
                pageNum,
                onceNum,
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
