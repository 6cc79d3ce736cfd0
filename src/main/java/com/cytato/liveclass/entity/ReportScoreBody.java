/*
 * Score report parsed from JSON: the animation code and the score, each 0 if absent.
 */
package com.cytato.liveclass.entity;

/**
 * 答题得分: animation 1 答题, 2 跟读, 3 超时, 4 答错
 */
public class ReportScoreBody {
    private int animation;
    private int score;

    public int getAnimation() {
        return animation;
    }

    public int getScore() {
        return score;
    }
}
