/*
 * Part of the stand-in back end (see StandInServer): customers (客户管理), from customers.json.
 *
 * Customers (collection customers) belong to an organization; a staff member sees those of his
 * own. Each holds the fields of the app's CustomerEntity as codes (dealStatus, cusOrg, cusType,
 * deliverTarget, school/grade/class ids ...), its labels as tag1..tag10 (comma-joined names of the
 * label group whose columnName it is) and its custom fields as customField<index>; the display
 * names (dealStatusName, cusOrgName, deliverTargetName ...) are computed from the lookups each time
 * a customer is saved. seq orders them: the latest added or changed first.
 *
 * - getCustomerListForMobile.do pages them from page 0 with every filter the list sends (status,
 *   follow-up person, grade, class, school, intention, resource type, tag1..tag10: any of the
 *   chosen names of a group); notIncludeSigneup=yes leaves signed customers out unless the status
 *   asks for them. positionCustomerLocation.do answers on which page of that list a customer is.
 * - getCustomerListByKeyword.do: name, phone or student name containing the keyword, with any
 *   of the statuses of the comma list dealStatus.
 * - getCustomerListByNameAndContact.do: the stored customers sharing the phone (any of a
 *   customer's phones), QQ or WeChat; isPermission "1" (saving refused) when a phone is shared.
 *   add.do refuses a phone that is stored already; saveNewCustomer.do / editCustomer.do update a
 *   customer (a phone of another customer refused too; dealStatus must be a status code).
 *   deliverCustomer.do gives customers to a follow-up person, releaseCustomer.do takes it away.
 * - Follow-up records (customerFollowups): page.do pages a customer's, newest first, from page 1;
 *   add.do saves one (text, type, next follow-up, attachments, a voice file kept in the stand-in's
 *   file store) and turns a new or waiting customer into one being followed.
 * - Labels: getTags.do the label groups, getCustomerTags.do and saveCustomerTags.do a customer's.
 * - Calls: checkPhoneCallStrategy.do (refused for staff marked phoneCallForbidden),
 *   saveOutCallingRecord.do keeps the call (callLogs, by its asyncUUid) and opens its follow-up
 *   record, updateCustomerCallsLog.do adds the call's time, length and recording to that record.
 * - getFollowUpTargetConsultorForQuerySelection.do (the consultants of the caller's organization),
 *   getCustomFieldList.do.
 * The shared lookups (dataDicts RES_TYPE, selectOptions, staff consultants, systemConfigs) are
 * appended to the other areas' collections.
 */
package eduboss.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CustomerEndpoints {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final Map<String, String> STATUS = new LinkedHashMap<>();

    static {
        STATUS.put("NEW", "新增");
        STATUS.put("STAY_FOLLOW", "待跟进");
        STATUS.put("FOLLOWING", "跟进中");
        STATUS.put("SIGNEUP", "已签合同");
    }

    /** The customer fields a form may write (the rest are computed or kept). */
    private static final List<String> FORM_FIELDS = Arrays.asList("name", "contact", "sex", "age", "address", "remark",
            "introducer", "qqNum", "weChatId", "cusOrg", "cusType", "residenceId", "intentionIds", "intentionOfTheCustomerId",
            "deliverTarget", "deliverType", "pointialStudentName", "pointialStudentSex", "pointialStudentBirthday",
            "pointialStudentContact", "pointialStudentSchoolId", "pointialStudentGradeDictId", "classSignId",
            "pointialStudentFatherName", "pointialStudentFatherPhone", "pointialStudentMotherName", "pointialStudentMotherPhone");
    private static final List<String> PHONES = Arrays.asList("contact", "pointialStudentFatherPhone", "pointialStudentMotherPhone");

    private CustomerEndpoints() {
    }

    static void register(StandInServer server) {
        final Store store = server.getStore();
        store.seed("customers.json");
        for (Map.Entry<String, JsonElement> lookup : store.root.remove("customerLookups").getAsJsonObject().entrySet()) {
            for (JsonElement row : lookup.getValue().getAsJsonArray()) {
                if (!store.list(lookup.getKey()).contains(row)) {
                    store.list(lookup.getKey()).add(row);
                }
            }
        }
        LocalDateTime now = LocalDateTime.now();
        for (JsonElement element : store.list("customers")) {
            fillNames(store, element.getAsJsonObject());
        }
        for (JsonElement element : store.list("customerFollowups")) {
            JsonObject record = element.getAsJsonObject();
            record.addProperty("createTime", now.minusDays(record.remove("daysAgo").getAsInt()).format(TIME));
            if (record.has("nextFollowupInDays")) {
                record.addProperty("nextFollowupTime", now.plusDays(record.remove("nextFollowupInDays").getAsInt()).withHour(10).withMinute(0).withSecond(0).format(TIME));
            }
            fillRecordNames(store, record);
        }

        // the list, its filters, the located page and the keyword search
        server.register("/eduboss/MobileInterface/getCustomerListForMobile.do", request -> {
            List<JsonObject> rows = filtered(store, request, request.staff());
            return Replies.rows(Replies.page(toArray(rows), request.intParam("pageNo", 0), request.intParam("pageSize", 20), 0));
        });
        server.register("/eduboss/MobileInterface/positionCustomerLocation.do", request -> {
            List<JsonObject> rows = filtered(store, request, request.staff());
            int pageSize = Math.max(1, request.intParam("pageSize", 20));
            JsonObject data = new JsonObject();
            data.addProperty("exist", false);
            data.addProperty("pageNo", 0);
            for (int i = 0; i < rows.size(); i++) {
                if (Replies.text(rows.get(i), "id").equals(request.param("customerId"))) {
                    data.addProperty("exist", true);
                    data.addProperty("pageNo", i / pageSize);
                }
            }
            return Replies.entity(data);
        });
        server.register("/eduboss/MobileInterface/getCustomerListByKeyword.do", request -> {
            JsonObject staff = request.staff();
            String keyword = empty(request.param("keyword")) ? "" : request.param("keyword").trim();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject customer : visible(store, staff)) {
                if ((contains(customer, "name", keyword) || contains(customer, "contact", keyword)
                        || contains(customer, "pointialStudentName", keyword))
                        && (empty(request.param("dealStatus")) || Arrays.asList(request.param("dealStatus").split(",")).contains(Replies.text(customer, "dealStatus")))) {
                    rows.add(customer);
                }
            }
            return Replies.page(toArray(rows), request.intParam("pageNo", 0), request.intParam("pageSize", 20), 0);
        });
        server.register("/eduboss/MobileInterface/getCustomerById.do", request ->
                customerOf(store, request.staff(), request.param("customerId")));

        // the duplicate check and saving
        server.register("/eduboss/app/CustomerListAppController/getCustomerListByNameAndContact.do", request -> {
            JsonObject staff = request.staff();
            JsonArray customers = new JsonArray();
            boolean phoneShared = false;
            for (JsonObject customer : visible(store, staff)) {
                boolean samePhone = sharesPhone(customer, request.param("contact"));
                if (samePhone || same(customer, "qqNum", request.param("qqNum")) || same(customer, "weChatId", request.param("weChatId"))) {
                    customers.add(customer);
                    phoneShared |= samePhone;
                }
            }
            JsonObject data = new JsonObject();
            data.add("customers", customers);
            data.addProperty("isPermission", phoneShared ? "1" : "0");
            return Replies.entity(data);
        });
        server.register("/eduboss/app/CustomerAppController/add.do", request -> {
            JsonObject staff = request.staff();
            JsonObject customer = new JsonObject();
            customer.addProperty("id", "CUS" + String.format("%03d", nextSeq(store, "customers")));
            customer.addProperty("organizationId", Replies.text(staff, "organizationId"));
            customer.addProperty("createTime", LocalDateTime.now().format(TIME));
            customer.addProperty("dealStatus", "NEW");
            String refused = write(store, staff, customer, request);
            if (refused != null) {
                return Replies.refused(refused);
            }
            store.list("customers").add(customer);
            JsonObject reply = Replies.ok();
            reply.addProperty("id", Replies.text(customer, "id"));
            return reply;
        });
        StandInServer.Endpoint update = request -> {
            JsonObject staff = request.staff();
            JsonObject customer = customerOf(store, staff, request.param("id"));
            String refused = write(store, staff, customer, request);
            return refused != null ? Replies.refused(refused) : Replies.ok();
        };
        server.register("/eduboss/app/CustomerAppController/saveNewCustomer.do", update);
        server.register("/eduboss/MobileInterface/editCustomer.do", update);
        server.register("/eduboss/app/CustomerAppController/deliverCustomer.do", request -> {
            JsonObject staff = request.staff();
            JsonObject target = store.find("staff", "userId", String.valueOf(request.param("deliverTarget")));
            if (target == null || !Replies.text(staff, "organizationId").equals(Replies.text(target, "organizationId"))) {
                return Replies.refused("跟进人不存在");
            }
            for (String id : request.params("customerIds")) {
                JsonObject customer = customerOf(store, staff, id);
                customer.addProperty("deliverTarget", Replies.text(target, "userId"));
                customer.addProperty("deliverType", empty(request.param("deliverType")) ? "PERSONAL_POOL" : request.param("deliverType"));
                customer.addProperty("seq", nextSeq(store, "customers"));
                fillNames(store, customer);
            }
            return Replies.ok();
        });
        server.register("/eduboss/app/CustomerAppController/releaseCustomer.do", request -> {
            JsonObject customer = customerOf(store, request.staff(), request.param("customerId"));
            customer.addProperty("deliverTarget", "");
            customer.addProperty("deliverType", "PUBLIC_POOL");
            customer.addProperty("seq", nextSeq(store, "customers"));
            fillNames(store, customer);
            return Replies.ok();
        });

        // follow-up records
        server.register("/eduboss/app/CustomerFollowupAppController/page.do", request -> {
            JsonObject staff = request.staff();
            customerOf(store, staff, request.param("customerId"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement element : store.list("customerFollowups")) {
                if (Replies.text(element.getAsJsonObject(), "customerId").equals(request.param("customerId"))) {
                    rows.add(withUrls(element.getAsJsonObject(), staff));
                }
            }
            rows.sort(Comparator.comparing((JsonObject row) -> Replies.text(row, "createTime")).reversed());
            return Replies.rows(Replies.page(toArray(rows), request.intParam("page", 1), request.intParam("rows", 20), 1));
        });
        server.register("/eduboss/app/CustomerFollowupAppController/add.do", request -> {
            JsonObject staff = request.staff();
            JsonObject customer = customerOf(store, staff, request.param("customerId"));
            if (empty(request.param("remark"))) {
                return Replies.refused("请先填写本次跟进内容");
            }
            if (empty(request.param("followType"))) {
                return Replies.refused("请先选择本次跟进方式");
            }
            JsonObject record = new JsonObject();
            record.addProperty("id", "FU" + String.format("%03d", store.list("customerFollowups").size() + 1));
            record.addProperty("customerId", Replies.text(customer, "id"));
            record.addProperty("remark", request.param("remark"));
            record.addProperty("followType", request.param("followType"));
            record.addProperty("createUserId", Replies.text(staff, "userId"));
            record.addProperty("createTime", LocalDateTime.now().format(TIME));
            if (!empty(request.param("nextFollowupType"))) {
                record.addProperty("nextFollowupType", request.param("nextFollowupType"));
                record.addProperty("nextFollowupTime", request.param("nextFollowupTime"));
            }
            String attachment = request.param("attachment");
            record.add("attachmentList", empty(attachment) ? new JsonArray() : JsonParser.parseString(attachment).getAsJsonArray());
            byte[] voice = request.files.get("voiceFile");
            if (voice != null && voice.length > 0) {
                String key = "voice/" + Replies.text(record, "id") + ".wav";
                UploadEndpoints.keep(store, key, voice);
                record.addProperty("recordUrl", key);
                record.addProperty("recordTimeLong", request.param("voiceTimeLong"));
            }
            fillRecordNames(store, record);
            store.list("customerFollowups").add(record);
            beingFollowed(store, customer);
            return Replies.ok();
        });

        // labels
        server.register("/eduboss/app/CustomerListAppController/getTags.do", request -> {
            JsonObject staff = request.staff();
            JsonArray groups = new JsonArray();
            for (JsonElement element : store.list("customerTags")) {
                if (Replies.text(staff, "institutionId").equals(Replies.text(element.getAsJsonObject(), "institutionId"))) {
                    groups.add(element);
                }
            }
            return Replies.entity(groups);
        });
        server.register("/eduboss/app/CustomerListAppController/getCustomerTags.do", request -> {
            JsonObject customer = customerOf(store, request.staff(), request.param("customerId"));
            JsonArray tags = new JsonArray();
            for (int i = 1; i <= 10; i++) {
                if (!empty(Replies.text(customer, "tag" + i))) {
                    tags.add(Replies.text(customer, "tag" + i));
                }
            }
            JsonObject data = new JsonObject();
            data.add("tagList", tags);
            return Replies.entity(data);
        });
        server.register("/eduboss/app/CustomerListAppController/saveCustomerTags.do", request -> {
            JsonObject staff = request.staff();
            JsonObject customer = customerOf(store, staff, request.param("customerId"));
            Map<String, String> chosen = new LinkedHashMap<>();
            for (JsonElement element : store.list("customerTags")) {
                JsonObject group = element.getAsJsonObject();
                String column = Replies.text(group, "columnName");
                String value = request.param(column);
                if (empty(value)) {
                    chosen.put(column, "");
                    continue;
                }
                List<String> names = Arrays.asList(value.split(","));
                if (!Arrays.asList(Replies.text(group, "options").split(",")).containsAll(names)) {
                    return Replies.refused("标签不存在：" + value);
                }
                if (group.get("multiple").getAsInt() == 0 && names.size() > 1) {
                    return Replies.refused(Replies.text(group, "name") + "只能选一个标签");
                }
                chosen.put(column, value);
            }
            for (Map.Entry<String, String> entry : chosen.entrySet()) {
                customer.addProperty(entry.getKey(), entry.getValue());
            }
            return Replies.ok();
        });

        // calls
        server.register("/eduboss/app/phoneCallController/checkPhoneCallStrategy.do", request -> {
            JsonObject staff = request.staff();
            if (staff.has("phoneCallForbidden") && staff.get("phoneCallForbidden").getAsBoolean()) {
                return Replies.refused("您暂无外呼权限，请联系管理员");
            }
            return Replies.ok();
        });
        server.register("/eduboss/app/phoneCallController/saveOutCallingRecord.do", request -> {
            JsonObject staff = request.staff();
            if (empty(request.param("phone")) || empty(request.param("asyncUUid"))) {
                return Replies.refused("通话信息不完整");
            }
            JsonObject call = new JsonObject();
            call.addProperty("asyncUUid", request.param("asyncUUid"));
            call.addProperty("phone", request.param("phone"));
            call.addProperty("acceptorId", request.param("acceptorId"));
            call.addProperty("callAcceptorType", request.param("callAcceptorType"));
            call.addProperty("userId", Replies.text(staff, "userId"));
            call.addProperty("createTime", LocalDateTime.now().format(TIME));
            if ("CUSTOMER".equals(request.param("callAcceptorType"))) {
                JsonObject customer = customerOf(store, staff, request.param("acceptorId"));
                JsonObject record = new JsonObject();
                record.addProperty("id", "FU" + String.format("%03d", store.list("customerFollowups").size() + 1));
                record.addProperty("customerId", Replies.text(customer, "id"));
                record.addProperty("remark", "拨打电话 " + request.param("phone"));
                record.addProperty("followType", "CALL");
                record.addProperty("callRecordType", "OUTGOING");
                record.addProperty("asyncUUid", request.param("asyncUUid"));
                record.addProperty("createUserId", Replies.text(staff, "userId"));
                record.addProperty("createTime", LocalDateTime.now().format(TIME));
                record.add("attachmentList", new JsonArray());
                fillRecordNames(store, record);
                store.list("customerFollowups").add(record);
            }
            store.list("callLogs").add(call);
            return Replies.ok();
        });
        server.register("/eduboss/app/phoneCallController/updateCustomerCallsLog.do", request -> {
            JsonObject staff = request.staff();
            JsonObject call = store.find("callLogs", "asyncUUid", String.valueOf(request.param("asyncUUid")));
            if (call == null || !Replies.text(staff, "userId").equals(Replies.text(call, "userId"))) {
                return Replies.refused("通话记录不存在");
            }
            call.addProperty("callsTime", request.param("callsTime"));
            call.addProperty("timeLong", request.param("timeLong"));
            if (!empty(request.param("recordUrl"))) {
                call.addProperty("recordUrl", request.param("recordUrl"));
            }
            JsonObject record = store.find("customerFollowups", "asyncUUid", String.valueOf(request.param("asyncUUid")));
            if (record != null) {
                record.addProperty("recordTimeLong", request.param("timeLong"));
                if (!empty(request.param("recordUrl"))) {
                    record.addProperty("recordUrl", request.param("recordUrl"));
                }
                fillRecordNames(store, record);
                beingFollowed(store, customerOf(store, staff, Replies.text(record, "customerId")));
            }
            return Replies.ok();
        });

        // the form's lookups
        server.register("/eduboss/MobileInterface/getFollowUpTargetConsultorForQuerySelection.do", request -> {
            JsonObject staff = request.staff();
            JsonArray users = new JsonArray();
            for (JsonElement element : store.list("staff")) {
                JsonObject user = element.getAsJsonObject();
                if (Replies.text(staff, "organizationId").equals(Replies.text(user, "organizationId"))
                        && user.has("userRoleCode") && user.getAsJsonArray("userRoleCode").toString().contains("\"CONSULTOR\"")) {
                    JsonObject row = new JsonObject();
                    row.addProperty("userId", Replies.text(user, "userId"));
                    row.addProperty("name", Replies.text(user, "name"));
                    users.add(row);
                }
            }
            JsonObject reply = Replies.ok();
            reply.add("data", users);
            return reply;
        });
        server.register("/eduboss/MobileInterface/getCustomFieldList.do", request -> {
            JsonObject staff = request.staff();
            JsonArray fields = new JsonArray();
            for (JsonElement element : store.list("customerFields")) {
                JsonObject field = element.getAsJsonObject();
                if (Replies.text(staff, "institutionId").equals(Replies.text(field, "institutionId"))
                        && String.valueOf(request.param("category")).equals(Replies.text(field, "category"))
                        && (empty(request.param("status")) || request.param("status").equals(Replies.text(field, "status")))) {
                    fields.add(field);
                }
            }
            JsonObject reply = Replies.ok();
            reply.add("data", fields);
            return reply;
        });
    }

    /** Writes the posted form fields on the customer, after the checks; the refusal text, or null. */
    private static String write(Store store, JsonObject staff, JsonObject customer, StandInServer.Request request) {
        if (request.params.containsKey("name") && empty(request.param("name"))) {
            return "请输入客户姓名";
        }
        if (request.params.containsKey("contact") && empty(request.param("contact"))) {
            return "请输入联系电话";
        }
        String status = request.param("dealStatus");
        if (!empty(status) && !STATUS.containsKey(status)) {
            return "客户状态不正确：" + status;
        }
        for (String phoneField : PHONES) {
            String phone = request.param(phoneField);
            if (empty(phone)) {
                continue;
            }
            for (JsonObject other : visible(store, staff)) {
                if (other != customer && sharesPhone(other, phone)) {
                    return "电话" + phone + "已被客户" + Replies.text(other, "name") + "使用";
                }
            }
        }
        for (String field : FORM_FIELDS) {
            if (request.params.containsKey(field)) {
                customer.addProperty(field, request.param(field));
            }
        }
        for (String name : request.params.keySet()) {
            if (name.startsWith("customField")) {
                customer.addProperty(name, request.param(name));
            }
        }
        if (!empty(status)) {
            customer.addProperty("dealStatus", status);
        }
        customer.addProperty("seq", nextSeq(store, "customers"));
        fillNames(store, customer);
        return null;
    }

    /** A new or waiting customer is one being followed once a follow-up is recorded. */
    private static void beingFollowed(Store store, JsonObject customer) {
        String status = Replies.text(customer, "dealStatus");
        if ("NEW".equals(status) || "STAY_FOLLOW".equals(status) || empty(status)) {
            customer.addProperty("dealStatus", "FOLLOWING");
        }
        customer.addProperty("seq", nextSeq(store, "customers"));
        fillNames(store, customer);
    }

    /** The caller's organization's customers matching the list's filters, the latest changed first. */
    private static List<JsonObject> filtered(Store store, StandInServer.Request request, JsonObject staff) {
        List<JsonObject> rows = new ArrayList<>();
        String status = request.param("dealStatus");
        for (JsonObject customer : visible(store, staff)) {
            if (empty(status) ? "yes".equals(request.param("notIncludeSigneup")) && "SIGNEUP".equals(Replies.text(customer, "dealStatus"))
                    : !status.equals(Replies.text(customer, "dealStatus"))) {
                continue;
            }
            if (!filter(customer, "deliverTarget", request.param("deliverTarget"))
                    || !filter(customer, "pointialStudentGradeDictId", request.param("gradeId"))
                    || !filter(customer, "classSignId", request.param("classSignId"))
                    || !filter(customer, "pointialStudentSchoolId", request.param("schoolId"))
                    || !filter(customer, "intentionOfTheCustomerId", request.param("intentionOfTheCustomerId"))
                    || !filter(customer, "cusType", request.param("cusType"))) {
                continue;
            }
            boolean tagsMatch = true;
            for (int i = 1; i <= 10 && tagsMatch; i++) {
                String wanted = request.param("tag" + i);
                if (!empty(wanted)) {
                    List<String> has = Arrays.asList(String.valueOf(Replies.text(customer, "tag" + i)).split(","));
                    tagsMatch = false;
                    for (String name : wanted.split(",")) {
                        tagsMatch |= has.contains(name);
                    }
                }
            }
            if (tagsMatch) {
                rows.add(customer);
            }
        }
        return rows;
    }

    private static List<JsonObject> visible(Store store, JsonObject staff) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : store.list("customers")) {
            if (Replies.text(staff, "organizationId").equals(Replies.text(element.getAsJsonObject(), "organizationId"))) {
                rows.add(element.getAsJsonObject());
            }
        }
        rows.sort(Comparator.comparing((JsonObject row) -> row.get("seq").getAsInt()).reversed());
        return rows;
    }

    /** The customer with this id, if the caller may see it; refused otherwise. */
    private static JsonObject customerOf(Store store, JsonObject staff, String id) {
        JsonObject customer = store.find("customers", "id", String.valueOf(id));
        if (customer == null || !Replies.text(staff, "organizationId").equals(Replies.text(customer, "organizationId"))) {
            throw new StandInServer.ApiError(400, "1", "客户不存在");
        }
        return customer;
    }

    /** The display names of the customer's codes. */
    private static void fillNames(Store store, JsonObject customer) {
        customer.addProperty("dealStatusName", STATUS.get(Replies.text(customer, "dealStatus")));
        customer.addProperty("cusOrgName", option(store, "CUS_ORG", Replies.text(customer, "cusOrg")));
        customer.addProperty("cusTypeName", option(store, "RES_TYPE", Replies.text(customer, "cusType")));
        customer.addProperty("residenceName", option(store, "CUSTOMER_RESIDENCE", Replies.text(customer, "residenceId")));
        List<String> intentions = new ArrayList<>();
        for (String id : String.valueOf(Replies.text(customer, "intentionIds")).split(",")) {
            String name = option(store, "INTENTION_PRODUCT", id);
            if (name != null) {
                intentions.add(name);
            }
        }
        customer.addProperty("intentionNames", String.join(",", intentions));
        JsonObject owner = empty(Replies.text(customer, "deliverTarget")) ? null
                : store.find("staff", "userId", Replies.text(customer, "deliverTarget"));
        customer.addProperty("deliverTargetName", owner == null ? null : Replies.text(owner, "name"));
        JsonObject school = store.find("schools", "id", String.valueOf(Replies.text(customer, "pointialStudentSchoolId")));
        customer.addProperty("pointialStudentSchoolName", school == null ? null : Replies.text(school, "name"));
        JsonObject grade = null;
        for (JsonElement element : store.list("dataDicts")) {
            JsonObject row = element.getAsJsonObject();
            if ("STUDENT_GRADE".equals(Replies.text(row, "category"))
                    && Replies.text(row, "id").equals(Replies.text(customer, "pointialStudentGradeDictId"))) {
                grade = row;
            }
        }
        customer.addProperty("pointialStudentGradeDictName", grade == null ? null : Replies.text(grade, "name"));
        JsonObject klass = store.find("classes", "id", String.valueOf(Replies.text(customer, "classSignId")));
        customer.addProperty("classSignName", klass == null ? null : Replies.text(klass, "name"));
        JsonObject colleague = store.find("staff", "organizationId", String.valueOf(Replies.text(customer, "organizationId")));
        customer.addProperty("blCampusName", colleague == null ? null : Replies.text(colleague, "organizationName"));
    }

    /** The display names and the length text of a follow-up record. */
    private static void fillRecordNames(Store store, JsonObject record) {
        JsonObject customer = store.find("customers", "id", Replies.text(record, "customerId"));
        record.addProperty("customerName", customer == null ? null : Replies.text(customer, "name"));
        record.addProperty("customerContact", customer == null ? null : Replies.text(customer, "contact"));
        JsonObject author = store.find("staff", "userId", String.valueOf(Replies.text(record, "createUserId")));
        record.addProperty("createUserName", author == null ? null : Replies.text(author, "name"));
        record.addProperty("followTypeName", option(store, "FollowType", Replies.text(record, "followType")));
        record.addProperty("nextFollowupTypeName", option(store, "FollowType", Replies.text(record, "nextFollowupType")));
        String length = Replies.text(record, "recordTimeLong");
        if (!empty(length)) {
            long seconds = Math.round(Double.parseDouble(length));
            record.addProperty("recordTimeLongFormat", String.format("%02d:%02d", seconds / 60, seconds % 60));
        }
    }

    /** The record as sent: stored file keys become addresses of the caller's file store. */
    private static JsonObject withUrls(JsonObject record, JsonObject staff) {
        JsonObject row = record.deepCopy();
        String base = String.valueOf(Replies.text(staff, "aliPath"));
        String url = Replies.text(row, "recordUrl");
        if (!empty(url) && !url.startsWith("http")) {
            row.addProperty("recordUrl", base + url);
        }
        for (JsonElement element : row.getAsJsonArray("attachmentList")) {
            JsonObject attachment = element.getAsJsonObject();
            String key = Replies.text(attachment, "aliName");
            if (!empty(key) && !key.startsWith("http")) {
                attachment.addProperty("aliName", base + key);
            }
        }
        return row;
    }

    /** The name of the select option (selectOptions) of this category and id, or null. */
    private static String option(Store store, String category, String id) {
        for (JsonElement element : store.list("selectOptions")) {
            JsonObject row = element.getAsJsonObject();
            if (category.equals(Replies.text(row, "category")) && Replies.text(row, "id").equals(id)) {
                return Replies.text(row, "name");
            }
        }
        return null;
    }

    private static int nextSeq(Store store, String collection) {
        int max = 0;
        for (JsonElement element : store.list(collection)) {
            if (element.getAsJsonObject().has("seq")) {
                max = Math.max(max, element.getAsJsonObject().get("seq").getAsInt());
            }
        }
        return max + 1;
    }

    private static boolean sharesPhone(JsonObject customer, String phone) {
        if (empty(phone)) {
            return false;
        }
        for (String field : PHONES) {
            if (phone.trim().equals(Replies.text(customer, field))) {
                return true;
            }
        }
        return false;
    }

    private static boolean same(JsonObject customer, String field, String value) {
        return !empty(value) && value.trim().equals(Replies.text(customer, field));
    }

    private static boolean filter(JsonObject customer, String field, String wanted) {
        return empty(wanted) || wanted.equals(Replies.text(customer, field));
    }

    private static boolean contains(JsonObject customer, String field, String keyword) {
        String value = Replies.text(customer, field);
        return value != null && value.contains(keyword);
    }

    private static JsonArray toArray(List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows) {
            array.add(row);
        }
        return array;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }
}
