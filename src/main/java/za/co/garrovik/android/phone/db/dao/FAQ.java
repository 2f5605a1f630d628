/*
 * Holds one FAQ row and builds its insert values from the question and answer fields.
 */
package za.co.garrovik.android.phone.db.dao;

import android.content.ContentValues;

/**
 * One stored FAQ row: a question and its answer.
 */
public class FAQ {
    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Puts both keys even when a field is null, so the row gets a null value rather than a missing
     * key.
     */
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("question", getQuestion());
        contentValues.put("answer", getAnswer());

        return contentValues;
    }
}
