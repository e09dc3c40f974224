package com.quanodex.platform.work.entity;

import com.quanodex.platform.work.inter.ListProvider;

import java.util.List;

/**
 * List reply {resultCode, resultMessage, rows|datas|data}; endpoints fill one of the three list
 * keys.
 */
public class XBCommonDataResponse<T> implements ListProvider<List<T>> {
    private int resultCode;
    private String resultMessage;
    private List<T> rows;
    private List<T> datas;
    private List<T> data;

    public int getResultCode() {
        return resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public List<T> getRows() {
        return rows;
    }

    public List<T> getDatas() {
        return datas;
    }

    public List<T> getData() {
        return data;
    }

    public boolean isSuccess() {
        return resultCode == 0;
    }

    /**
     * Whichever of the three list keys the endpoint filled (DataLoader counts them to find the
     * last page).
     */
    @Override
    public List<T> getList() {
        return rows != null ? rows : datas != null ? datas : data;
    }
}
