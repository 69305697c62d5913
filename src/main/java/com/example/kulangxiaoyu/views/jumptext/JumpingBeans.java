/*
 * The Builder copies the TextView's text into a SpannableStringBuilder and attaches one
 * JumpingBeanSpan per character in wave mode, or a single span over the whole range, then sets the
 * result back on the view. Each span owns an endlessly repeating ValueAnimator started in its
 * constructor. On every frame the span stores a baseline shift and invalidates the TextView, and
 * it applies that shift when the text is measured and drawn. stopJumping cancels every animator
 * and puts back the text captured at build time.
 */
package com.example.kulangxiaoyu.views.jumptext;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.SuperscriptSpan;
import android.widget.TextView;

/**
 * 让TextView里的一段文字(如结尾的"...")循环上下跳动。
 * 用法: new JumpingBeans.Builder().makeTextJump(textView, start, end).setIsWave(true).setLoopDuration(1000).build(),
 * 不用时stopJumping()还原文字。
 */
public class JumpingBeans {

    private final TextView textView;
    private final CharSequence originalText;
    private final JumpingBeanSpan[] spans;

    private JumpingBeans(TextView textView, CharSequence originalText, JumpingBeanSpan[] spans) {
        this.textView = textView;
        this.originalText = originalText;
        this.spans = spans;
    }

    /**
     * 停止跳动, TextView的文字若还是跳动的那段就换回原文
     */
    public void stopJumping() {
        for (JumpingBeanSpan span : spans) {
            span.stop();
        }
        CharSequence text = textView.getText();
        // The original is restored only while the first span is still attached to the view's
        // current text, so text set after build is left alone; with no spans nothing is restored.
        if (text instanceof Spanned && spans.length > 0 && ((Spanned) text).getSpanStart(spans[0]) >= 0) {
            textView.setText(originalText);
        }
    }

    public static class Builder {

        private TextView textView;
        private int startPos;
        private int endPos;
        private boolean isWave;
        /**
         * Each loop lasts 1300 ms unless setLoopDuration changes it.
         */
        private int loopDuration = 1300;

        /**
         * @param startPos 第一个跳动字符的位置
         * @param endPos   最后一个跳动字符之后的位置; 范围不在文字内时没有字跳动
         */
        public Builder makeTextJump(TextView textView, int startPos, int endPos) {
            this.textView = textView;
            this.startPos = startPos;
            this.endPos = endPos;
            return this;
        }

        /**
         * @param isWave true: 字符依次起跳成波浪; false: 整段一起跳
         */
        public Builder setIsWave(boolean isWave) {
            this.isWave = isWave;
            return this;
        }

        public Builder setLoopDuration(int loopDuration) {
            this.loopDuration = loopDuration;
            return this;
        }

        public JumpingBeans build() {
            CharSequence text = textView.getText();
            // For an empty or out-of-range span the view is left untouched, and the returned
            // object's stopJumping changes nothing.
            if (startPos < 0 || endPos > text.length() || startPos >= endPos) {
                return new JumpingBeans(textView, text, new JumpingBeanSpan[0]);
            }
            SpannableStringBuilder sb = new SpannableStringBuilder(text);
            JumpingBeanSpan[] spans;
            if (isWave) {
                int count = endPos - startPos;
                spans = new JumpingBeanSpan[count];
                // 一次跳起占循环的一半, 各字符的起跳在这一半里平分错开
                int delayStep = loopDuration / 2 / count;
                for (int i = 0; i < count; i++) {
                    spans[i] = new JumpingBeanSpan(textView, loopDuration, i * delayStep);
                    sb.setSpan(spans[i], startPos + i, startPos + i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                spans = new JumpingBeanSpan[]{new JumpingBeanSpan(textView, loopDuration, 0)};
                sb.setSpan(spans[0], startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(sb);
            // The text kept here is the one read before any spans were added, which is what
            // stopJumping puts back.
            return new JumpingBeans(textView, text, spans);
        }
    }

    /**
     * 按动画值把文字的基线往上抬, 每帧让TextView重画
     */
    private static class JumpingBeanSpan extends SuperscriptSpan implements ValueAnimator.AnimatorUpdateListener {

        private final TextView textView;
        private final ValueAnimator animator;
        private final int height;
        private int shift;

        JumpingBeanSpan(TextView textView, int loopDuration, int delay) {
            this.textView = textView;
            // The jump height is a quarter of the text size in pixels; 48 px text rises 12 px.
            height = (int) (textView.getTextSize() / 4);
            animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(loopDuration);
            animator.setStartDelay(delay);
            // The start delay only holds back the first run and every loop has the same length, so
            // the wave stagger set by the delays stays in place on later loops.
            animator.setRepeatCount(ValueAnimator.INFINITE);
            // 前半个循环跳起落下(正弦), 后半个循环停在原处
            animator.setInterpolator(new TimeInterpolator() {
                @Override
                public float getInterpolation(float input) {
                    // Over the first half sin goes 0 → 1 → 0, peaking at input 0.25; over the
                    // second half it stays 0.
                    return input < 0.5f ? (float) Math.sin(input * 2 * Math.PI) : 0f;
                }
            });
            animator.addUpdateListener(this);
            animator.start();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The shift is negative, which raises the glyphs, up to the full height at the peak.
            shift = (int) (-height * (Float) animation.getAnimatedValue());
            textView.invalidate();
        }

        void stop() {
            animator.cancel();
            // Zeroing the shift puts the characters back on the baseline for any redraw before the
            // text is restored.
            shift = 0;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            // Neither override calls super, so SuperscriptSpan's own fixed raise is never applied;
            // only the animated shift is, in both drawing and measuring.
            tp.baselineShift += shift;
        }

        @Override
        public void updateMeasureState(TextPaint tp) {
            tp.baselineShift += shift;
        }
    }
}
