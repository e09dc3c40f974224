package com.quanodex.platform.work.entity;

import com.quanodex.platform.work.inter.ListProvider;

import java.util.List;

/**
 * Page of exam scores (getStudentScoreList2.do).
 */
public class ScoreListResult implements ListProvider<List<Score>> {
    private List<Score> datas;

    public List<Score> getDatas() {
        return datas;
    }

    /**
     * The rows of this page (DataLoader counts them to find the last page).
     */
    @Override
    public List<Score> getList() {
        return datas;
    }
}
