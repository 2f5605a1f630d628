/*
 * Downloads two sets of app content from remote JSON endpoints and replaces the matching local
 * tables through a content provider. Callers start it with one of the two static helpers, each of
 * which sends an intent with its own action. onHandleIntent routes that action to a fetch method,
 * which parses the response with Jackson and passes the result to a write method. Each write
 * builds one batch that deletes every existing row and then inserts the fresh ones. Intents are
 * handled one at a time on the IntentService worker thread, so the two syncs never run at the same
 * moment.
 */
package za.co.garrovik.android.phone.service;

import android.app.IntentService;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.kevinsawicki.http.HttpRequest;

import java.io.IOException;
import java.util.ArrayList;

import za.co.garrovik.android.phone.Constants;
import za.co.garrovik.android.phone.db.contracts.FAQContract;
import za.co.garrovik.android.phone.db.contracts.StaticContentContract;
import za.co.garrovik.android.phone.db.dao.FAQ;
import za.co.garrovik.android.phone.db.dao.StaticContent;
import za.co.garrovik.android.phone.pojo.FaqPOJO;
import za.co.garrovik.android.phone.pojo.StaticContentPOJO;

public class StaticContentSyncService extends IntentService {

    /**
     * The action string is the only thing onHandleIntent checks to choose which sync runs, so an
     * intent with any other action does nothing.
     */
    private static final String ACTION_START_SYNC = "za.co.garrovik.android.phone.service.action.INFORMATION";
    private static final String ACTION_START_FAQ_SYNC = "za.co.garrovik.android.phone.service.action.FAQ";

    public static void startActionSyncStaticContent(Context context) {
        Intent mSyncIntent = new Intent(context, StaticContentSyncService.class);
        mSyncIntent.setAction(StaticContentSyncService.ACTION_START_SYNC);
        context.startService(mSyncIntent);
    }

    public StaticContentSyncService() {
        // The name given here labels the worker thread that runs onHandleIntent.
        super("StaticContent");
    }

    public static void startActionSyncFAQs(Context context){
        Intent mSyncIntent = new Intent(context, StaticContentSyncService.class);
        mSyncIntent.setAction(StaticContentSyncService.ACTION_START_FAQ_SYNC);
        context.startService(mSyncIntent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // The two checks are separate ifs, but an action can match at most one constant, so
            // one intent triggers one sync.
            if (ACTION_START_SYNC.equals(action)) {
                handleActionSync();
            }
            if (ACTION_START_FAQ_SYNC.equals(action)){
                handleActionFAQSync();
            }
        }
    }

    /**
     * Network failures (HttpRequestException) and read or parse failures (IOException, which
     * Jackson's parse errors extend) are only printed, so the FAQ table keeps its old rows when
     * the download fails.
     */
    private void handleActionFAQSync(){
        try {
            HttpRequest mRequest = HttpRequest.get(Constants.API_FAQ_URL);
            ObjectMapper objectMapper = new ObjectMapper();
            // bufferedReader() sends the GET and streams the reply straight into Jackson; a body
            // that is the JSON literal null yields null, which skips the write below.
            FaqPOJO faqPOJO = objectMapper.readValue(mRequest.bufferedReader(),FaqPOJO.class);
            if (faqPOJO != null) {
                writeFAQsToDatabase(faqPOJO);
            }
        } catch (HttpRequest.HttpRequestException httpE) {
            httpE.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void writeFAQsToDatabase(FaqPOJO faqPOJO){
        ArrayList<ContentProviderOperation> batch;
        batch = new ArrayList<>();

        // The delete is queued first so the batch replaces the table instead of adding to it: with
        // three FAQ items the batch is delete, insert, insert, insert.
        batch.add(ContentProviderOperation.newDelete(FAQContract.getContentURI()).build());

        ArrayList<FaqPOJO.Result.FaqAPI> faqArrayList = faqPOJO.getResult().getFAQItems();

        for (FaqPOJO.Result.FaqAPI item : faqArrayList){
            FAQ faq = new FAQ();
                  faq.setQuestion(item.getQuestion());
                  faq.setAnswer(item.getAnswer());

                batch.add(ContentProviderOperation.newInsert(FAQContract.getContentURI())
                .withValues(faq.getContentValues()).build());
        }

        // applyBatch is addressed by the provider's authority string, and any failure it reports
        // is printed and dropped.
        try {
            if (batch.size() > 0)
                getContentResolver().applyBatch("za.co.garrovik.android.phone.db.ThriftyContentProvider", batch);
        } catch (RemoteException| OperationApplicationException e) {
            e.printStackTrace();
        }

    }

    private void handleActionSync(){
        try {
            HttpRequest mRequest = HttpRequest.get(Constants.API_URL_CMS);
            ObjectMapper objectMapper = new ObjectMapper();
            StaticContentPOJO staticContentPOJO = objectMapper.readValue(mRequest.bufferedReader(),StaticContentPOJO.class);
            if (staticContentPOJO != null ) {
                writeToDatabase(staticContentPOJO);
            }
        } catch (HttpRequest.HttpRequestException httpE) {
            httpE.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the FAQ write, this always queues exactly two operations: the delete and a single row
     * that holds all three texts from the result.
     */
    private void writeToDatabase(StaticContentPOJO staticContentPOJO) {
        ArrayList<ContentProviderOperation> batch;
        batch = new ArrayList<ContentProviderOperation>();

        //create cleanup operation
        batch.add(ContentProviderOperation.newDelete(StaticContentContract.getContentURI()).build());

        StaticContent staticContent = new StaticContent();
                     staticContent.setTermsAndConditions(staticContentPOJO.getResult().getTermsAndConditions());
                     staticContent.setDisclaimer(staticContentPOJO.getResult().getDisclaimer());
                     staticContent.setInformation(staticContentPOJO.getResult().getInformation());

        batch.add(ContentProviderOperation.newInsert(StaticContentContract.getContentURI())
                  .withValues(staticContent.getContentValues()).build());

        try {
            if (batch.size() > 0)
                getContentResolver().applyBatch("za.co.garrovik.android.phone.db.ThriftyContentProvider", batch);
        } catch (RemoteException| OperationApplicationException e) {
            e.printStackTrace();
        }
    }
}
