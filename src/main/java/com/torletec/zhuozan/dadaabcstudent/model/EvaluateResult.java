/*
 * Holds the score and word for one evaluation result, with nested holders for scores, phonemes and
 * their spans.
 */
package com.torletec.zhuozan.dadaabcstudent.model;

public class EvaluateResult {


    public Score scores;
    public String word;


    /**
     * Non-static inner class, so creating one needs an enclosing EvaluateResult instance.
     */
    public class Score {
        public int prominence;
        public int pronunciation;
        public int overall;
    }


    public class Phoneme {
        public String phoneme;
        public Span span;
        public int pronunciation;

    }

    public class Span {
        public int start;
        public int end;
    }
}
