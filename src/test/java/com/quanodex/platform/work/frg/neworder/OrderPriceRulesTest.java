package com.quanodex.platform.work.frg.neworder;

import static com.quanodex.platform.work.AppStart.texts;
import static com.quanodex.platform.work.AppStart.waitUntil;
import static com.quanodex.platform.work.frg.neworder.OrderManagerTest.chip;
import static com.quanodex.platform.work.frg.neworder.OrderManagerTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.quanodex.platform.work.AppStart;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.MainActivity;
import com.quanodex.platform.work.entity.OrderInnerEntity;
import com.quanodex.platform.work.entity.OrderLadder;
import com.quanodex.platform.work.inter.EntityHolder;
import com.quanodex.platform.work.utils.DateUtils2;

import eduboss.standin.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The price and pending-amount rules R1–R11 of the order lines (OrderInnerEntity, OrderInnerMapUtil,
 * OrderPriceCalculator, PendingAmountTask), the last two against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderPriceRulesTest {
    private static final String LADDER = "{product:{id:'PR01',category:'ONE_ON_ONE_COURSE',price:200,allowLadderPrice:1,promotionId:'-1',"
            + "productLadderPriceList:[{ladderOrder:3,productPirce:160,productQuantityStart:51,productQuantityEnd:999},"
            + "{ladderOrder:1,productPirce:200,productQuantityStart:1,productQuantityEnd:20},"
            + "{ladderOrder:2,productPirce:180,productQuantityStart:21,productQuantityEnd:50}]}}";
    private static final String MINI_CLASS = "{product:{id:'PR03',category:'SMALL_CLASS',price:50,miniClassTotalhours:40,promotionId:null},"
            + "miniClass:{miniClassId:'MC01',name:'春季数学提高班(周六)',consume:%s}}";
    private static final String OTHERS = "{product:{id:'PR04',category:'OTHERS',price:120,promotionId:null}}";

    private static OrderInnerEntity line(String json) {
        OrderInnerEntity line = new Gson().fromJson(json, OrderInnerEntity.class);
        line.initData();
        return line;
    }

    @Test
    public void linesAreKeyedByMiniClassOrProductAndTheSelectionMapFollowsTheKeys() {
        OrderInnerEntity math = line(LADDER);
        OrderInnerEntity miniClass = line(String.format(MINI_CLASS, 12));
        OrderInnerEntity miniClassWithoutClass = line("{product:{id:'PR03',category:'SMALL_CLASS',price:50,miniClassTotalhours:40}}");
        assertEquals("ONE_ON_ONE_COURSEPR01", OrderInnerMapUtil.buildEntityKey(math));
        assertEquals("SMALL_CLASSMC01", OrderInnerMapUtil.buildEntityKey(miniClass));
        assertEquals("SMALL_CLASSPR03", OrderInnerMapUtil.buildEntityKey(miniClassWithoutClass));
        assertNull(OrderInnerMapUtil.buildEntityKey(null));
        assertEquals(OrderInnerMapUtil.buildEntityKey(miniClass), new OrderPriceCalculator(null, null, null).buildEntityKey(miniClass));

        Map<String, OrderInnerEntity> selected = new LinkedHashMap<>();
        OrderInnerMapUtil.updateEntityInMap(selected, math, true);
        OrderInnerEntity sameProduct = line(LADDER);
        OrderInnerMapUtil.updateEntityInMap(selected, sameProduct, true);
        assertEquals(1, selected.size());
        assertSame(sameProduct, selected.get("ONE_ON_ONE_COURSEPR01"));
        assertTrue(OrderInnerMapUtil.containsEntity(selected, math));
        assertFalse(OrderInnerMapUtil.containsEntity(null, math));
        OrderInnerMapUtil.updateEntityInMap(null, math, true);
        OrderInnerMapUtil.updateEntityInMap(selected, null, true);

        sameProduct.setQuantity("30");
        OrderInnerMapUtil.updateEntityInMap(selected, sameProduct, false);
        assertTrue(selected.isEmpty());
        assertEquals("", sameProduct.getQuantity());

        Map<String, OrderInnerEntity> other = new LinkedHashMap<>();
        OrderInnerMapUtil.updateEntityInMap(other, miniClass, true);
        OrderInnerMapUtil.updateEntityInMap(selected, math, true);
        math.setQuantity("30");
        OrderInnerMapUtil.replaceEntities(selected, other);
        assertEquals(Arrays.asList("SMALL_CLASSMC01"), new ArrayList<>(selected.keySet()));
        assertEquals("", math.getQuantity());
        try {
            OrderInnerMapUtil.replaceEntities(selected, null);
            fail();
        } catch (NullPointerException expected) {
        }
        assertTrue(selected.isEmpty());

        // a line without a mini class compares and hashes by its product
        assertTrue(miniClassWithoutClass.equals(line("{product:{id:'PR03',category:'SMALL_CLASS',price:50}}")));
        assertFalse(miniClassWithoutClass.equals(miniClass));
        assertEquals(miniClassWithoutClass.hashCode(), line("{product:{id:'PR03',category:'SMALL_CLASS'}}").hashCode());
    }

    @Test
    public void newLinesStartFromTheirCategoryAndTheLadderPrice() {
        OrderInnerEntity others = line(OTHERS);
        assertEquals(Arrays.asList("1", "120.0", "120.0", "120.0", "", "无可选优惠", ""),
                Arrays.asList(others.getQuantity(), others.getRealPrice(), others.getTotalPrice(), others.getPayment(),
                        others.getPromotionIds(), others.getPromotionNames(), others.getPromotionAmount()));

        OrderInnerEntity miniClass = line(String.format(MINI_CLASS, 12));
        assertEquals(Arrays.asList("28.0", "50.0", "1400", "1400", DateUtils2.getCurrentDate()),
                Arrays.asList(miniClass.getQuantity(), miniClass.getRealPrice(), miniClass.getTotalPrice(), miniClass.getPayment(),
                        miniClass.getFirstSchoolTime()));
        OrderInnerEntity usedUp = line(String.format(MINI_CLASS, 40));
        assertEquals(Arrays.asList("", "0", "0"), Arrays.asList(usedUp.getQuantity(), usedUp.getTotalPrice(), usedUp.getPayment()));
        OrderInnerEntity paidClass = line("{product:{id:'PR03',category:'SMALL_CLASS',price:50,miniClassTotalhours:40,payment:'1500'}}");
        assertEquals("1500", paidClass.getTotalPrice());

        OrderInnerEntity math = line(LADDER);
        assertEquals(Arrays.asList("", "200.0", "0", "0", "", "无"),
                Arrays.asList(math.getQuantity(), math.getRealPrice(), math.getTotalPrice(), math.getPayment(),
                        math.getPromotionIds(), math.getPromotionNames()));

        List<OrderLadder> ladders = math.getProduct().getProductLadderPriceList();
        Collections.sort(ladders);
        assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(ladders.get(0).getLadderOrder(), ladders.get(1).getLadderOrder(), ladders.get(2).getLadderOrder()));
    }

    @Test
    public void typedCountAndPriceRecomputeTheLineAsTheyAreKept() {
        List<String> events = new ArrayList<>();
        OrderPriceCalculator calculator = new OrderPriceCalculator(null, null, recorder(events));
        EditText count = new EditText(RuntimeEnvironment.getApplication());
        EditText price = new EditText(RuntimeEnvironment.getApplication());
        calculator.setQuantityEdit(count);
        calculator.setRealPriceEdit(price);
        OrderInnerEntity math = line(LADDER);
        calculator.setCurrentEntity(math);

        count.setText("25");
        assertEquals(Arrays.asList("real 180.0", "total 4500", "payment 4500 null"), events);
        assertEquals(Arrays.asList("180.0", "4500", "4500"), Arrays.asList(math.getRealPrice(), math.getTotalPrice(), math.getPayment()));
        count.setText("60");
        assertEquals("160.0", math.getRealPrice());
        count.setText("");
        assertEquals(Arrays.asList("200.0", "0", "0"), Arrays.asList(math.getRealPrice(), math.getTotalPrice(), math.getPayment()));

        count.setText("1234");
        assertEquals("123", count.getText().toString());
        count.setText("1.234");
        assertEquals("1.23", count.getText().toString());
        count.setText(".");
        assertEquals("0.", count.getText().toString());

        count.setText("3");
        events.clear();
        price.setText("12.5");
        assertEquals(Arrays.asList("total 37.5", "payment 37.5 null"), events);
        price.setText("12.555");
        assertEquals("12.55", price.getText().toString());
        assertEquals("12.55", math.getRealPrice());
        events.clear();
        price.setText("12.55");
        assertTrue(events.isEmpty());
    }

    @Test
    public void aFractionalTotalKeepsItsDecimalPointUnderACommaLocale() {
        Locale old = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            List<String> events = new ArrayList<>();
            OrderPriceCalculator calculator = new OrderPriceCalculator(null, null, recorder(events));
            EditText count = new EditText(RuntimeEnvironment.getApplication());
            EditText price = new EditText(RuntimeEnvironment.getApplication());
            calculator.setQuantityEdit(count);
            calculator.setRealPriceEdit(price);
            OrderInnerEntity math = line(LADDER);
            calculator.setOrderEntities(Arrays.asList(math));
            calculator.setCurrentEntity(math);

            count.setText("3");
            events.clear();
            price.setText("12.5");
            assertEquals(Arrays.asList("total 37.5", "payment 37.5 null", "sum 37.5"), events);
            assertEquals(Arrays.asList("37.5", "37.5"), Arrays.asList(math.getTotalPrice(), math.getPayment()));
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void promotionsArePricedByTheServerAndTheSumWaitsForThem() throws Exception {
        StandInServer server = AppStart.pointAppAtStandInServer();
        try {
            MainActivity main = AppStart.logIn("13800000001", "123456");
            Fragment page = main.getSupportFragmentManager().getFragments().get(0);
            List<String> events = new ArrayList<>();
            OrderPriceCalculator calculator = new OrderPriceCalculator(page, main, recorder(events));
            OrderInnerEntity math = line(LADDER);
            math.setQuantity("10");
            math.setTotalPrice("2000");
            math.setPayment("2000");
            OrderInnerEntity others = line(OTHERS);
            calculator.setOrderEntities(Arrays.asList(math, others));
            calculator.setCurrentEntity(math);
            // the row on screen holds a copy of the line (no mini class): replies for it are shown
            final OrderInnerEntity shown = math.clone();
            calculator.setEntityHolder(new EntityHolder<OrderInnerEntity>() {
                @Override
                public OrderInnerEntity getEntity() {
                    return shown;
                }
            });

            calculator.onPromotionSelected(Arrays.asList("P01", "P02"), Arrays.asList("新生立减100", "九五折"));
            assertEquals(Arrays.asList("P01,P02", "新生立减100,九五折"), Arrays.asList(math.getPromotionIds(), math.getPromotionNames()));
            assertEquals(Arrays.asList("updated 新生立减100,九五折 P01,P02", "payment 正在计算.. null", "sum 正在计算.."), events);
            waitUntil(() -> "1805".equals(math.getPayment()));
            assertEquals("195", math.getPromotionAmount());
            assertTrue(events.contains("payment 1805 195"));
            assertEquals("sum 1925", events.get(events.size() - 1));

            calculator.onPromotionSelected(new ArrayList<String>(), new ArrayList<String>());
            assertEquals(Arrays.asList("", "无", "2000"), Arrays.asList(math.getPromotionIds(), math.getPromotionNames(), math.getPayment()));
            assertEquals("sum 2120", events.get(events.size() - 1));
        } finally {
            server.stop();
        }
    }

    @Test
    public void removingAPromotionChipRemovesExactlyThatPromotion() throws Exception {
        StandInServer server = AppStart.pointAppAtStandInServer();
        try {
            MainActivity main = AppStart.logIn("13800000001", "123456");
            Fragment page = main.getSupportFragmentManager().getFragments().get(0);
            OrderInnerEntity math = line(LADDER);
            math.setQuantity("10");
            math.setTotalPrice("2000");
            math.setPayment("2000");
            math.setPromotionIds("12,1");
            math.setPromotionNames("满12减,立减1");
            final OrderInnerEntity[] submitted = new OrderInnerEntity[1];
            OrderDetailDialog dialog = new OrderDetailDialog(main, page, new OrderDetailDialog.OrderActionListener() {
                @Override
                public void onSubmit(OrderInnerEntity orderEntity) {
                    submitted[0] = orderEntity;
                }

                @Override
                public void onSecondarySubmit(OrderInnerEntity orderEntity) {
                }
            }, math);
            dialog.show();
            View root = dialog.findViewById(R.id.dialog_product_name).getRootView();
            assertTrue(texts(root).containsAll(Arrays.asList("满12减", "立减1")));

            chip(root, "立减1").findViewById(R.id.deleteButton).performClick();
            assertTrue(texts(root).contains("满12减"));
            assertFalse(texts(root).contains("立减1"));
            // ids unknown to the server take nothing off
            waitUntil(() -> "2000".equals(value(root, "实收").getText().toString()));
            root.findViewById(R.id.submit).performClick();
            assertEquals(Arrays.asList("12", "满12减"), Arrays.asList(submitted[0].getPromotionIds(), submitted[0].getPromotionNames()));
        } finally {
            server.stop();
        }
    }

    private static OrderPriceCalculator.PriceListener recorder(final List<String> events) {
        return new OrderPriceCalculator.PriceListener() {
            @Override
            public void onRealPriceChanged(String realPrice) {
                events.add("real " + realPrice);
            }

            @Override
            public void onPaymentUpdated(String promotionNames, String promotionIds) {
                events.add("updated " + promotionNames + " " + promotionIds);
            }

            @Override
            public void onPaymentConfirmed(String payment, String promotionAmount, EntityHolder holder) {
                events.add("payment " + payment + " " + promotionAmount);
            }

            @Override
            public void onTotalPriceChanged(String totalPrice) {
                events.add("total " + totalPrice);
            }

            @Override
            public void onSumPaymentChanged(String sumPayment) {
                events.add("sum " + sumPayment);
            }
        };
    }
}
