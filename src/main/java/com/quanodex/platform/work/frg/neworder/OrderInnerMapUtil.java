/*
 * Tracks which order entities are selected, in a map keyed by the product category joined with
 * either the mini-class id or the product id. Adding puts the entity under its key, so an entity
 * with an existing key replaces the earlier one. Removing, clearing and replacing all call
 * clearData on the entities that leave the map. replaceEntities clears the target first and then
 * copies the other map in.
 */
package com.quanodex.platform.work.frg.neworder;

import com.quanodex.platform.work.entity.CourseType;
import com.quanodex.platform.work.entity.OrderInnerEntity;

import java.util.Iterator;
import java.util.Map;

/**
 * 适用于 多课程models 修改增加删除维护
 */
public class OrderInnerMapUtil {

    /**
     * 增加或删除某个实体 删除时会清空实体数据
     */
    public static void updateEntityInMap(Map<String, OrderInnerEntity> sourceEntitiesMap,OrderInnerEntity entity,boolean isAdd){
        if(sourceEntitiesMap==null||entity==null){
            return;
        }
        // Removal matches by key only, so the entity must still resolve to the same category and
        // id it had when it was added.
        String entityKey = buildEntityKey(entity);
        if(isAdd){
            sourceEntitiesMap.put(entityKey, entity);
        }else{
            sourceEntitiesMap.remove(entityKey);
            // The entity is cleared even when nothing was stored under its key.
            entity.clearData();
        }
    }

    /**
     * 清空选择的课程
     */
    public static void clearEntities(Map<String, OrderInnerEntity> sourceEntitiesMap){
        if(sourceEntitiesMap==null){
            return;
        }
        // Each entity is cleared before the map is emptied, so other code still holding these
        // objects also sees them emptied.
        Iterator<OrderInnerEntity> orderInnerEntityIterator = sourceEntitiesMap.values().iterator();
        while (orderInnerEntityIterator.hasNext()) {
            OrderInnerEntity next = orderInnerEntityIterator.next();
            next.clearData();
        }
        sourceEntitiesMap.clear();
    }

    /**
     * 重新设置已选择的课程
     */
    public static void replaceEntities(Map<String, OrderInnerEntity> sourceEntitiesMap,Map<String, OrderInnerEntity> fromSourceEntitiesMap){
        if(sourceEntitiesMap==null){
            return;
        }
        /**
         * 清空之前选择的课程
         */
        clearEntities(sourceEntitiesMap);

        sourceEntitiesMap.putAll(fromSourceEntitiesMap);
    }


    /**
     * 判断是否已经选择
     */
    public static boolean containsEntity(Map<String, OrderInnerEntity> sourceEntitiesMap,OrderInnerEntity entity){
        if(sourceEntitiesMap==null){
            return false;
        }
        // Any object with the same category and id counts as selected, not only the same instance.
        return sourceEntitiesMap.containsKey(buildEntityKey(entity));
    }

    /**
     * 获取实体key
     */
    public static String buildEntityKey(OrderInnerEntity entity) {
        if (entity == null) {
            return null;
        }
        // The key is a plain concatenation with no separator, so category "C" with id 12 gives
        // "C12"; getProduct must be non-null.
        if (CourseType.miniclass.value.equals(entity.getProduct()
                .getCategory()) && entity.getMiniClass() != null) {
            return entity.getProduct().getCategory()
                    + entity.getMiniClass().getMiniClassId();
        } else {
            return entity.getProduct().getCategory()
                    + entity.getProduct().getId();
        }
    }
}
