/*
 * Stand-in for card.io's DataEntryActivity: the manual entry screen that follows a scan. It shows
 * the scanned number, if any, in a field (android.R.id.edit); Done (android.R.id.button1) returns
 * the card under CardIOActivity.EXTRA_SCAN_RESULT.
 */
package io.card.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Returns whatever number was typed, with its whitespace removed, as the card, and ignores the
 * require-expiry, CVV and postal-code extras, which card.io's own entry screen answers with extra
 * fields.
 */
public class DataEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        final EditText number = new EditText(this);
        number.setId(android.R.id.edit);
        number.setInputType(InputType.TYPE_CLASS_NUMBER);
        number.setHint("Card number");
        CreditCard scanned = getIntent().getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
        if (scanned != null) {
            number.setText(scanned.cardNumber);
        }
        layout.addView(number);

        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(CardIOActivity.EXTRA_SCAN_RESULT,
                        new CreditCard(number.getText().toString().replaceAll("\\s+", "")));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        layout.addView(done);
        setContentView(layout);
    }
}
