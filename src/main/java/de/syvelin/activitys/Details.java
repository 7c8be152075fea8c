/*
 * Shows the introduction screen for one quiz, with the category header image and a start button.
 * It reads category position, mode and chapter position from the Intent. The button opens
 * QuestionActivity at its first question and passes on the same three values.
 */
package de.syvelin.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.syvelin.model.Singleton;
import de.syvelin.topimabilib.R;

import java.util.Locale;

public class Details extends Activity {

    Context context;

    /**
     * Shared session state; only the category list is read here.
     */
    Singleton session = Singleton.getSession();

    private int mode;
    private int posCap;
    private int posCat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details);

        context = this;

        Bundle bundle = getIntent().getExtras();
        // Each of the three extras must be present, because unboxing a missing Integer into an int
        // throws.
        posCat = (Integer)bundle.get("Catpos");
        mode = (Integer)bundle.get("Mode");
        posCap = (Integer)bundle.get("Cappos");

        //Headerbild setzen
        ImageView mIv = (ImageView) findViewById(R.id.header);
        // Uses the same header rule as AnswerActivity: "politiko" for names containing "politik",
        // otherwise the lowercased name plus "o".
        if(session.category.get(posCat).category.toLowerCase(Locale.GERMANY).contains("politik")) {
            mIv.setBackgroundResource(this.getResources().getIdentifier("politiko", "drawable", this.getPackageName()));
        } else {
            mIv.setBackgroundResource(this.getResources().getIdentifier(
                    session.category.get(posCat).category.toLowerCase(Locale.GERMANY)+"o", "drawable", this.getPackageName()));
        }

        LinearLayout ll = (LinearLayout)findViewById(R.id.lldetails);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView tv = new TextView(this);
        tv.setText("TEXT TEXT More Text");

        Button button = new Button(this);
        button.setText("Starte Quiz");
        // This activity is not finished on click, so it stays on the back stack beneath the quiz.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, QuestionActivity.class);
                intent.putExtra("Catpos", posCat);
                intent.putExtra("Mode", mode);
                intent.putExtra("Cappos", posCap);
                // Question 0 makes the quiz start at the first entry of questList.
                intent.putExtra("Question", 0);
                startActivity(intent);
            }
        });

        ll.addView(tv);
        // The button is added with wrap-content parameters, so it does not stretch to the layout
        // width.
        ll.addView(button, lp);
    }
}
