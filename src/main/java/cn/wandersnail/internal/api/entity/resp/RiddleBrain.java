/*
 * Mutable holder for a nullable question string and a nullable answer string; the two are set
 * independently, so either can be present without the other.
 */
package cn.wandersnail.internal.api.entity.resp;

import androidx.annotation.Nullable;

public final class RiddleBrain {
    @Nullable
    private String answer;
    @Nullable
    private String question;

    @Nullable
    public final String getAnswer() {
        return this.answer;
    }

    @Nullable
    public final String getQuestion() {
        return this.question;
    }

    public final void setAnswer(@Nullable String answer) {
        this.answer = answer;
    }

    public final void setQuestion(@Nullable String question) {
        this.question = question;
    }
}
