/*
 * Part of the stand-in back end (see StandInServer): contracts (合同管理) and new enrolments (新增报名),
 * seeded from contracts.json.
 *
 * A contract is stored with its product lines and its payments; every amount the app shows is
 * computed from them: total = Σ line payment − Σ line promotion, paid = Σ payments, pending =
 * total − paid, the paid status UNPAY / PAYING / PAID from those. Saving an enrolment
 * (saveFullContractInfoForApp.do) stores a new contract, so it then appears in the contract list;
 * recording a payment (saveFundOfContractForApp.do) adds to its payments, so paid and pending change.
 *
 * Promotions (findPromotionListForApp.do, calculatePromotion.do): applied one after the other to the
 * line total: REDUCTION takes off its value in yuan, DISCOUNT keeps value% of the amount (95 = 九五折),
 * GIFT_COURSES takes off value × unit price; the amount never goes below 0. A CUSTOM promotion gets
 * its value from the user: createOrGetTemporaryPromotion.do stores a temporary promotion with that
 * value (one per custom promotion and value), which is then used by id like the fixed ones and is
 * not listed.
 *
 * Also the lookups several areas use (see /work/notes/names-contracts.md): data dictionaries,
 * the caller's campuses, the users of an organization, schools and classes. Their rows sit in
 * shared collections (dataDicts, campuses, schools, classes) to which this area appends its rows.
 */
package eduboss.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class ContractEndpoints {
    private ContractEndpoints() {
    }

    static void register(StandInServer server) {
        final Store store = server.getStore();
        store.seed("contracts.json");
        // the lookup rows go into the shared collections, next to other areas' rows
        for (Map.Entry<String, JsonElement> lookup : store.root.remove("contractLookups").getAsJsonObject().entrySet()) {
            for (JsonElement row : lookup.getValue().getAsJsonArray()) {
                if (!store.list(lookup.getKey()).contains(row)) {
                    store.list(lookup.getKey()).add(row);
                }
            }
        }

        server.register("/eduboss/MobileInterface/getMyContractListForApp.do", request -> {
            JsonObject staff = request.staff();
            String start = request.param("startDate");
            String end = request.param("endDate");
            String status = request.param("commentStatus");
            String paidStatus = request.param("paidStatusValue");
            String campus = request.param("blCampusId");
            String signer = request.param("signByWhoId");
            String stuName = request.param("stuName");
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement element : store.list("contracts")) {
                JsonObject contract = element.getAsJsonObject();
                String signDate = Replies.text(contract, "signTime").split(" ")[0];
                if (!Replies.text(staff, "organizationId").equals(Replies.text(contract, "organizationId"))
                        || (!empty(start) && signDate.compareTo(start) < 0)
                        || (!empty(end) && signDate.compareTo(end) > 0)
                        || (!empty(status) && !status.equals(Replies.text(contract, "contractStatus")))
                        || (!empty(paidStatus) && !Arrays.asList(paidStatus.split(",")).contains(paidStatus(contract)))
                        || (!empty(campus) && !campus.equals(Replies.text(contract, "blCampusId")))
                        || (!empty(signer) && !signer.equals(Replies.text(contract, "signByWhoId")))
                        || (!empty(stuName) && !Replies.text(contract, "stuName").contains(stuName))) {
                    continue;
                }
                found.add(contract);
            }
            // newest first
            found.sort((a, b) -> Replies.text(b, "signTime").compareTo(Replies.text(a, "signTime")));
            JsonArray rows = new JsonArray();
            for (JsonObject contract : found) {
                rows.add(listItem(store, contract));
            }
            return Replies.rows(Replies.page(rows, request.intParam("pageNo", 0), request.intParam("pageSize", 20), 0));
        });

        server.register("/eduboss/MobileInterface/getFundsChangeHisByContrId.do", request -> {
            JsonObject contract = contractOf(store, request.staff(), request.param("contractId"));
            JsonArray history = new JsonArray();
            JsonArray payments = contract.getAsJsonArray("payments");
            // latest payment first
            for (int i = payments.size() - 1; i >= 0; i--) {
                history.add(payments.get(i));
            }
            return history;
        });

        server.register("/eduboss/app/PayWayAppController/getPayWayForFunds.do", request -> {
            request.staff();
            boolean noElectronic = "true".equals(request.param("noElectronic"));
            JsonArray ways = new JsonArray();
            for (JsonElement element : store.list("payWays")) {
                JsonObject way = element.getAsJsonObject();
                if (!noElectronic || !way.get("electronic").getAsBoolean()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("value", Replies.text(way, "value"));
                    ways.add(row);
                }
            }
            return ways;
        });

        server.register("/eduboss/MobileInterface/saveFundOfContractForApp.do", request -> {
            JsonObject staff = request.staff();
            JsonObject contract = contractOf(store, staff, request.param("contractId"));
            String payWay = request.param("payWayName");
            if (empty(payWay) || store.find("payWays", "value", payWay) == null) {
                return Replies.refused("请选择收款方式");
            }
            BigDecimal amount = number(request.param("transactionAmount"));
            if (amount == null || amount.signum() <= 0) {
                return Replies.refused("收款金额必须大于0");
            }
            if (amount.compareTo(pending(store, contract)) > 0) {
                return Replies.refused("收款金额不能大于待付款金额");
            }
            String pos = request.param("POSid");
            if ("POS机".equals(payWay) && (pos == null || !pos.matches("\\d{6}"))) {
                return Replies.refused("请输入POS单号后六位");
            }
            JsonObject payment = new JsonObject();
            payment.addProperty("transactionTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            payment.addProperty("transactionAmount", text(amount));
            payment.addProperty("payWayName", payWay);
            payment.addProperty("chargeByName", Replies.text(staff, "name"));
            if (pos != null) {
                payment.addProperty("POSid", pos);
            }
            contract.getAsJsonArray("payments").add(payment);
            return Replies.ok();
        });

        server.register("/eduboss/MobileInterface/findProductForChooseForApp.do", request -> {
            request.staff();
            String category = request.param("product.category");
            String version = request.param("product.productVersionId");
            String quarter = request.param("product.productQuarterId");
            String grade = request.param("product.gradeId");
            String name = request.param("product.name");
            JsonArray rows = new JsonArray();
            for (JsonElement element : store.list("products")) {
                JsonObject product = element.getAsJsonObject().getAsJsonObject("product");
                JsonObject miniClass = element.getAsJsonObject().getAsJsonObject("miniClass");
                String shownName = miniClass != null ? Replies.text(miniClass, "name") : Replies.text(product, "name");
                if ((!empty(category) && !category.equals(Replies.text(product, "category")))
                        || (!empty(version) && !version.equals(Replies.text(product, "productVersionId")))
                        || (!empty(quarter) && !quarter.equals(Replies.text(product, "productQuarterId")))
                        || (!empty(grade) && !grade.equals(Replies.text(product, "gradeId")))
                        || (!empty(name) && !Replies.text(product, "name").contains(name) && !shownName.contains(name))) {
                    continue;
                }
                rows.add(element.deepCopy());
            }
            return Replies.rows(Replies.page(rows, request.intParam("pageNo", 0), request.intParam("pageSize", 20), 0));
        });

        server.register("/eduboss/MobileInterface/findPromotionListForApp.do", request -> {
            request.staff();
            JsonArray rows = new JsonArray();
            for (JsonElement element : store.list("promotions")) {
                if (!element.getAsJsonObject().has("temporary")) {
                    rows.add(element);
                }
            }
            return Replies.rows(rows);
        });

        server.register("/eduboss/MobileInterface/createOrGetTemporaryPromotion.do", request -> {
            request.staff();
            JsonObject custom = store.find("promotions", "id", String.valueOf(request.param("customPromotionId")));
            BigDecimal value = number(request.param("promotionValue"));
            if (custom == null || !"CUSTOM".equals(Replies.text(custom, "promotionMainType"))) {
                return Replies.refused("优惠不存在");
            }
            if (value == null || value.signum() < 0) {
                return Replies.refused("请输入有效数字");
            }
            JsonObject temporary = null;
            for (JsonElement element : store.list("promotions")) {
                JsonObject promotion = element.getAsJsonObject();
                if (Replies.text(custom, "id").equals(Replies.text(promotion, "temporary"))
                        && value.compareTo(promotion.get("promotionValue").getAsBigDecimal()) == 0) {
                    temporary = promotion;
                }
            }
            if (temporary == null) {
                temporary = custom.deepCopy();
                temporary.addProperty("id", "T" + (store.list("promotions").size() + 1));
                temporary.addProperty("temporary", Replies.text(custom, "id"));
                temporary.addProperty("promotionValue", value);
                temporary.addProperty("name", temporaryName(Replies.text(custom, "promotionType"), value));
                store.list("promotions").add(temporary);
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", Replies.text(temporary, "id"));
            data.addProperty("name", Replies.text(temporary, "name"));
            return Replies.entity(data);
        });

        server.register("/eduboss/MobileInterface/calculatePromotion.do", request -> {
            request.staff();
            BigDecimal total = orZero(number(request.param("totalAmount")));
            BigDecimal promotion = promotionAmount(store, request.param("promotionIds"),
                    orZero(number(request.param("price"))), total);
            JsonObject reply = new JsonObject();
            reply.addProperty("promotionAmount", promotion);
            reply.addProperty("realPayAmount", total.subtract(promotion));
            reply.addProperty("totalAmount", total);
            return reply;
        });

        server.register("/eduboss/MobileInterface/saveFullContractInfoForApp.do", request -> {
            JsonObject staff = request.staff();
            JsonObject order = JsonParser.parseString(request.param("pargam")).getAsJsonObject();
            if (empty(Replies.text(order, "stuName"))) {
                return Replies.refused("请输入学生姓名");
            }
            if (empty(Replies.text(order, "cusPhone"))) {
                return Replies.refused("请输入手机号码");
            }
            if (empty(Replies.text(order, "gradeId"))) {
                return Replies.refused("请选择学生年级");
            }
            JsonArray vos = order.has("contractProductVos") && order.get("contractProductVos").isJsonArray()
                    ? order.getAsJsonArray("contractProductVos") : new JsonArray();
            if (vos.size() == 0) {
                return Replies.refused("请选择报读产品");
            }
            JsonArray lines = new JsonArray();
            for (JsonElement element : vos) {
                JsonObject vo = element.getAsJsonObject();
                BigDecimal quantity = number(Replies.text(vo, "quantity"));
                BigDecimal price = number(Replies.text(vo, "price"));
                if (productById(store, Replies.text(vo, "productId")) == null || quantity == null || quantity.signum() <= 0
                        || price == null || price.signum() <= 0) {
                    return Replies.refused("产品信息不完整");
                }
                BigDecimal payment = price.multiply(quantity);
                JsonObject line = new JsonObject();
                line.addProperty("productId", Replies.text(vo, "productId"));
                line.addProperty("productType", Replies.text(vo, "productType"));
                line.addProperty("quantity", text(quantity));
                line.addProperty("price", text(price));
                line.addProperty("payment", text(payment));
                line.addProperty("promotionIds", Replies.text(vo, "promotionIds"));
                line.addProperty("promotionAmount", text(promotionAmount(store, Replies.text(vo, "promotionIds"), price, payment)));
                line.addProperty("miniClassId", Replies.text(vo, "miniClassId"));
                line.addProperty("firstSchoolTime", Replies.text(vo, "firstSchoolTime"));
                lines.add(line);
            }
            JsonObject contract = new JsonObject();
            String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
            contract.addProperty("contractId", String.format("HT%s%03d", day, store.list("contracts").size() + 1));
            contract.addProperty("organizationId", Replies.text(staff, "organizationId"));
            contract.addProperty("cusId", Replies.text(order, "cusId"));
            contract.addProperty("stuName", Replies.text(order, "stuName"));
            contract.addProperty("gradeId", Replies.text(order, "gradeId"));
            contract.addProperty("schoolId", Replies.text(order, "schoolId"));
            contract.addProperty("classSignId", Replies.text(order, "classSignId"));
            contract.addProperty("cusName", Replies.text(order, "cusName"));
            contract.addProperty("cusPhone", Replies.text(order, "cusPhone"));
            contract.addProperty("contractType", Replies.text(order, "contractType"));
            contract.addProperty("signByWhoId", Replies.text(staff, "userId"));
            contract.addProperty("signByWho", Replies.text(staff, "name"));
            JsonObject campus = campusOf(store, Replies.text(staff, "organizationId"));
            contract.addProperty("blCampusId", campus == null ? null : Replies.text(campus, "id"));
            contract.addProperty("signTime", empty(Replies.text(order, "signTime"))
                    ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) : Replies.text(order, "signTime"));
            contract.addProperty("contractStatus", "NORMAL");
            contract.addProperty("remark", Replies.text(order, "remark"));
            contract.addProperty("contractInvoiceName", "");
            contract.addProperty("invoiceRemark", "");
            contract.add("products", lines);
            contract.add("payments", new JsonArray());
            store.list("contracts").add(contract);
            return listItem(store, contract);
        });

        // lookups shared with other areas
        server.register("/eduboss/MobileInterface/getDataDict.do", request -> {
            request.staff();
            JsonArray rows = new JsonArray();
            for (JsonElement element : store.list("dataDicts")) {
                if (String.valueOf(request.param("category")).equals(Replies.text(element.getAsJsonObject(), "category"))) {
                    rows.add(element);
                }
            }
            return rows;
        });
        server.register("/eduboss/MobileInterface/getAppCampusByLoginUser.do", request -> {
            JsonObject staff = request.staff();
            JsonArray rows = new JsonArray();
            for (JsonElement element : store.list("campuses")) {
                if (Replies.text(staff, "organizationId").equals(Replies.text(element.getAsJsonObject(), "organizationId"))) {
                    rows.add(element);
                }
            }
            return rows;
        });
        server.register("/eduboss/MobileInterface/getUserByOrgIdAndRoleCode.do", request -> {
            JsonObject staff = request.staff();
            String organization = empty(request.param("organizationId"))
                    ? Replies.text(staff, "organizationId") : request.param("organizationId");
            String role = request.param("roleCode");
            JsonArray rows = new JsonArray();
            for (JsonElement element : store.list("staff")) {
                JsonObject user = element.getAsJsonObject();
                if (!organization.equals(Replies.text(user, "organizationId"))
                        || (!empty(role) && !(user.has("userRoleCode") && user.getAsJsonArray("userRoleCode").toString().contains("\"" + role + "\"")))) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("userId", Replies.text(user, "userId"));
                row.addProperty("name", Replies.text(user, "name"));
                row.addProperty("organizationId", Replies.text(user, "organizationId"));
                row.addProperty("contact", Replies.text(user, "contact"));
                rows.add(row);
            }
            return rows;
        });
        server.register("/eduboss/MobileInterface/getAppStudentSchoolList.do", request -> {
            request.staff();
            return Replies.rows(Replies.page(store.list("schools"), request.intParam("pageNo", 0), request.intParam("pageSize", 999), 0));
        });
        server.register("/eduboss/MobileInterface/getAppClassSign4JqGrid.do", request -> {
            request.staff();
            JsonArray rows = new JsonArray();
            for (JsonElement element : store.list("classes")) {
                JsonObject row = element.getAsJsonObject();
                if (String.valueOf(request.param("schoolId")).equals(Replies.text(row, "schoolId"))
                        && String.valueOf(request.param("gradeId")).equals(Replies.text(row, "gradeId"))) {
                    rows.add(row);
                }
            }
            return Replies.rows(rows);
        });
    }

    /** The contract with this id, if it belongs to the caller's organization; refused otherwise. */
    private static JsonObject contractOf(Store store, JsonObject staff, String contractId) {
        JsonObject contract = store.find("contracts", "contractId", String.valueOf(contractId));
        if (contract == null || !Replies.text(staff, "organizationId").equals(Replies.text(contract, "organizationId"))) {
            throw new StandInServer.ApiError(400, "1", "合同不存在");
        }
        return contract;
    }

    /** One row of the contract list (ContractListItemEntity), its amounts computed from lines and payments. */
    static JsonObject listItem(Store store, JsonObject contract) {
        BigDecimal oneOnOne = BigDecimal.ZERO;
        BigDecimal miniClass = BigDecimal.ZERO;
        BigDecimal other = BigDecimal.ZERO;
        BigDecimal promotion = BigDecimal.ZERO;
        JsonArray lines = contract.getAsJsonArray("products");
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            BigDecimal amount = orZero(number(Replies.text(line, "payment")))
                    .subtract(orZero(number(Replies.text(line, "promotionAmount"))));
            promotion = promotion.add(orZero(number(Replies.text(line, "promotionAmount"))));
            String type = Replies.text(line, "productType");
            if ("ONE_ON_ONE_COURSE".equals(type)) {
                oneOnOne = oneOnOne.add(amount);
            } else if ("SMALL_CLASS".equals(type)) {
                miniClass = miniClass.add(amount);
            } else {
                other = other.add(amount);
            }
        }
        BigDecimal total = oneOnOne.add(miniClass).add(other);
        BigDecimal paid = paid(contract);
        JsonObject campus = store.find("campuses", "id", String.valueOf(Replies.text(contract, "blCampusId")));
        JsonObject grade = dict(store, "STUDENT_GRADE", Replies.text(contract, "gradeId"));
        JsonObject item = new JsonObject();
        item.addProperty("contractId", Replies.text(contract, "contractId"));
        item.addProperty("stuName", Replies.text(contract, "stuName"));
        item.addProperty("stuGrade", grade == null ? "" : Replies.text(grade, "name"));
        item.addProperty("oneOnOneTotalAmount", text(oneOnOne));
        item.addProperty("miniClassTotalAmount", text(miniClass));
        item.addProperty("otherTotalAmount", text(other));
        item.addProperty("totalAmount", text(total));
        item.addProperty("promotionAmount", text(promotion));
        item.addProperty("paidAmount", text(paid));
        item.addProperty("pendingAmount", text(total.subtract(paid)));
        item.addProperty("signByWho", Replies.text(contract, "signByWho"));
        item.addProperty("remark", Replies.text(contract, "remark"));
        item.addProperty("signTime", Replies.text(contract, "signTime"));
        item.addProperty("productCount", String.valueOf(lines.size()));
        item.addProperty("blCampusName", campus == null ? "" : Replies.text(campus, "name"));
        item.addProperty("contractInvoiceName", Replies.text(contract, "contractInvoiceName"));
        item.addProperty("invoiceRemark", Replies.text(contract, "invoiceRemark"));
        return item;
    }

    /** UNPAY (nothing paid), PAID (nothing pending) or PAYING. */
    static String paidStatus(JsonObject contract) {
        BigDecimal paid = paid(contract);
        if (paid.signum() == 0) {
            return "UNPAY";
        }
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement element : contract.getAsJsonArray("products")) {
            JsonObject line = element.getAsJsonObject();
            total = total.add(orZero(number(Replies.text(line, "payment"))))
                    .subtract(orZero(number(Replies.text(line, "promotionAmount"))));
        }
        return paid.compareTo(total) >= 0 ? "PAID" : "PAYING";
    }

    private static BigDecimal pending(Store store, JsonObject contract) {
        return new BigDecimal(Replies.text(listItem(store, contract), "pendingAmount"));
    }

    private static BigDecimal paid(JsonObject contract) {
        BigDecimal paid = BigDecimal.ZERO;
        for (JsonElement element : contract.getAsJsonArray("payments")) {
            paid = paid.add(orZero(number(Replies.text(element.getAsJsonObject(), "transactionAmount"))));
        }
        return paid;
    }

    /**
     * What the promotions (comma-separated ids, applied in that order) take off an amount, the
     * amount of courses at this unit price; unknown ids take off nothing.
     */
    static BigDecimal promotionAmount(Store store, String promotionIds, BigDecimal price, BigDecimal amount) {
        BigDecimal left = amount;
        if (!empty(promotionIds)) {
            for (String id : promotionIds.split(",")) {
                JsonObject promotion = store.find("promotions", "id", id);
                if (promotion == null || !promotion.has("promotionValue")) {
                    continue;
                }
                BigDecimal value = promotion.get("promotionValue").getAsBigDecimal();
                String type = Replies.text(promotion, "promotionType");
                if ("REDUCTION".equals(type)) {
                    left = left.subtract(value);
                } else if ("DISCOUNT".equals(type)) {
                    left = left.multiply(value).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP);
                } else if ("GIFT_COURSES".equals(type)) {
                    left = left.subtract(value.multiply(price));
                }
                if (left.signum() < 0) {
                    left = BigDecimal.ZERO;
                }
            }
        }
        return amount.subtract(left);
    }

    private static String temporaryName(String type, BigDecimal value) {
        if ("DISCOUNT".equals(type)) {
            return "折扣" + text(value) + "%";
        } else if ("GIFT_COURSES".equals(type)) {
            return "赠送" + text(value) + "课时";
        }
        return "减免" + text(value) + "元";
    }

    private static JsonObject productById(Store store, String id) {
        for (JsonElement element : store.list("products")) {
            JsonObject product = element.getAsJsonObject().getAsJsonObject("product");
            if (String.valueOf(id).equals(Replies.text(product, "id"))) {
                return product;
            }
        }
        return null;
    }

    private static JsonObject campusOf(Store store, String organizationId) {
        return store.find("campuses", "organizationId", String.valueOf(organizationId));
    }

    private static JsonObject dict(Store store, String category, String id) {
        for (JsonElement element : store.list("dataDicts")) {
            JsonObject row = element.getAsJsonObject();
            if (category.equals(Replies.text(row, "category")) && String.valueOf(id).equals(Replies.text(row, "id"))) {
                return row;
            }
        }
        return null;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    /** The number in this text, or null when it is empty or not a number. */
    private static BigDecimal number(String value) {
        try {
            return empty(value) ? null : new BigDecimal(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static BigDecimal orZero(BigDecimal value) {
        return value == null ? BigDecimal.ZERO : value;
    }

    /** An amount as the app shows it: "1500", "1420.5" (no trailing zeros). */
    static String text(BigDecimal value) {
        BigDecimal plain = value.stripTrailingZeros();
        return plain.scale() < 0 ? plain.setScale(0).toPlainString() : plain.toPlainString();
    }
}
