/*
 * Maps the FAQ reply for Jackson: a top-level result holds the list of FAQ items, each a question
 * with its answer. Unknown keys are skipped at all three levels.
 */
package za.co.garrovik.android.phone.pojo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

/**
 * The answer of the CMS's MobileFAQs: the questions with their answers.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FaqPOJO {

    @JsonProperty("result")
    private Result result;

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Result {

        /**
         * The key FAQItems is upper camel case; the annotation binds it to this field whatever the
         * field is called.
         */
        @JsonProperty("FAQItems")
        private ArrayList<FaqAPI> mFAQItems;

        public ArrayList<FaqAPI> getFAQItems() {
            return mFAQItems;
        }

        public void setFAQItems(ArrayList<FaqAPI> faqItems) {
            this.mFAQItems = faqItems;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class FaqAPI {

            /**
             * The Question and Answer keys start with capitals and are matched exactly; a missing
             * one leaves the field null.
             */
            @JsonProperty("Question")
            private String question;
            @JsonProperty("Answer")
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
        }
    }
}
