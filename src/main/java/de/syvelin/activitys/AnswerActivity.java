/*
 * Shows the graded result of one quiz question after the user has answered it in QuestionActivity.
 * It reads the question position, category, mode and the list of unselected answer indexes from
 * the Intent, and finds the Question object in the shared Singleton tree. Each answer is drawn
 * green or red, and the user's choice is compared with the correct flags to grade it 0, 1 or 2.
 * The grade is shown in a toast, stored on the Question, and the whole Singleton is serialised.
 * The star toggles the question's mark flag. The back and next buttons relaunch QuestionActivity
 * at the same or the following index.
 */
package de.syvelin.activitys;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.syvelin.model.Answer;
import de.syvelin.model.Const;
import de.syvelin.model.DoubleSource;
import de.syvelin.model.Question;
import de.syvelin.model.Singleton;
import de.syvelin.topimabilib.R;

import java.util.ArrayList;
import java.util.Locale;

public class AnswerActivity extends Activity{

    Context context;

    /**
     * Process-wide session state: the category tree and questList are read here, and the
     * question's mark and correctness fields are written back into it.
     */
    Singleton session = Singleton.getSession();

    /**
     * Zero-based position in session.questList; it is shown to the user as index + 1.
     */
    int index;
    /**
     * Only passed on to QuestionActivity; this class never uses it for lookups.
     */
    int posCap;
    /**
     * Index into session.category, the category this quiz belongs to.
     */
    int posCat;
    /**
     * Running answer position while the answers are laid out; after that loop it equals the number
     * of answers.
     */
    int helper;
    /**
     * Index into the category's menuList.
     */
    int mode;
    ImageView ivStar;
    ArrayList<Integer> solution; // The answers the user did not select

    /**
     * Rebuilt for each answer so that the text and image parts of one answer sit in one default
     * (horizontal) row.
     */
    LinearLayout lhelper = null;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer);

        context = this;

        // Receiving user selection and meta-data
        Bundle bundle = getIntent().getExtras();
        // An answer index absent from this list counts as chosen by the user. All five extras must
        // be present, because unboxing a missing Integer into an int throws a
        // NullPointerException.
        solution = (ArrayList<Integer>)bundle.get("Solution");
        System.out.println(solution);
        index = (Integer)bundle.get("Question");
        posCat = (Integer) bundle.get("Catpos");
        posCap = (Integer) bundle.get("Cappos");
        mode = (Integer) bundle.get("Mode");

        //Setting the header of this activity
        ImageView mIv = (ImageView) findViewById(R.id.header);
        // The category name is lowercased with the German locale. A name containing "politik"
        // always uses the drawable "politiko"; any other name uses itself plus "o", so "Physik"
        // looks up "physiko".
        if(session.category.get(posCat).category.toLowerCase(Locale.GERMANY).contains("politik")) {
            mIv.setBackgroundResource(this.getResources().getIdentifier("politiko", "drawable", this.getPackageName()));
        } else {
            mIv.setBackgroundResource(this.getResources().getIdentifier(
                    session.category.get(posCat).category.toLowerCase(Locale.GERMANY)+"o", "drawable", this.getPackageName()));
        }

        //Back-Button for returning to QuestionActivity
        Button backButton = (Button)findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the launch once this activity is already finishing, so a second tap cannot
                // start a second QuestionActivity.
                if(!isFinishing()) {
                    Intent intent = new Intent(context, QuestionActivity.class);
                    // Passing meta-data to QuestionActivity
                    intent.putExtra("Question", index);
                    intent.putExtra("Catpos", posCat);
                    intent.putExtra("Cappos", posCap);
                    intent.putExtra("Mode", mode);
                    startActivity(intent);
                    finish();
                }
            }
        });
        Button forwardButton = (Button)findViewById(R.id.next);
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isFinishing()) {
                    // Slides to next question
                    Intent intent = new Intent(context, QuestionActivity.class);
                    // index + 1 moves to the next entry of questList.
                    intent.putExtra("Question", index+1);
                    intent.putExtra("Catpos", posCat);
                    intent.putExtra("Cappos", posCap);
                    intent.putExtra("Mode", mode);
                    startActivity(intent);
                    finish();
                }
            }
        });

        // If there is no further question, close this activity
        if(session.questList.size() == index) {
            finish();
        }

        // Defining which question is to be presented
        final Question question = session.category.get(posCat).menuList.get(mode).chapter.get(session.questList.get(index).res)
                .questions.get(session.questList.get(index).view);

        // Setting the star.
        ivStar = (ImageView)findViewById(R.id.star);
        // The questList entry's res picks the chapter and its view picks the question inside that
        // chapter, under category posCat and menu mode. This is the same object as question, so
        // the star starts out matching its mark.
        if(session.category.get(posCat).menuList.get(mode).chapter.get(session.questList.get(index).res)
                .questions.get(session.questList.get(index).view).mark) {
            ivStar.setBackgroundResource(R.drawable.stern_selected);
        } else {
            ivStar.setBackgroundResource(R.drawable.stern);
        }
        // Each tap resolves the same path again and flips mark on the shared Question. The change
        // stays in memory only, because this class serialises the Singleton once, in onCreate.
        ivStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting a question as marked in the singleton
                if(session.category.get(posCat).menuList.get(mode).chapter.get(session.questList.get(index).res)
                        .questions.get(session.questList.get(index).view).mark) {
                    session.category.get(posCat).menuList.get(mode).chapter.get(session.questList.get(index).res)
                            .questions.get(session.questList.get(index).view).mark = false;
                    ivStar.setBackgroundResource(R.drawable.stern);
                } else {
                    session.category.get(posCat).menuList.get(mode).chapter.get(session.questList.get(index).res)
                            .questions.get(session.questList.get(index).view).mark = true;
                    ivStar.setBackgroundResource(R.drawable.stern_selected);
                }
            }
        });

        TextView tvcapstar = (TextView) findViewById(R.id.starcap);
        tvcapstar.setTypeface(session.type);
        // Shows the title of the chapter the current question comes from.
        tvcapstar.setText(session.category.get(posCat).menuList.get(mode).chapter.get(session.questList.get(index).res)
                .chapter);
        TextView tvcaptask = (TextView) findViewById(R.id.startask);
        tvcaptask.setTypeface(session.type);
        // The position is one-based: index 0 out of 10 questions gives "Aufgabe 1 von 10".
        tvcaptask.setText("Aufgabe " + (index + 1) + " von " + session.questList.size());

        // Iteration through all answers
        LinearLayout ll = (LinearLayout) findViewById(R.id.llayout);
        ll.setPadding(5, 5, 5, 15);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(new ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Must count from zero in the order of question.answers, because this position is what
        // gets compared against the indexes in solution.
        helper=0;

        // Starts true and is cleared by any answer whose selected state differs from its isCorrect
        // flag.
        boolean allMatch = true;
        // Set once any correct answer was selected; it decides between grade 2 and grade 0 when
        // allMatch is false.
        boolean correctSelected = false;

        // Each answer is coloured green if it is correct and red otherwise, while the user's selection is checked
        for(Answer answer: question.answers) {

            lhelper = new LinearLayout(this);
            lhelper.setPadding(5, 5, 5, 5);

            // A part with res 0 is HTML text and one with res 1 is a drawable image; parts with
            // any other res value are skipped.
            for(DoubleSource i:answer.answer) {
                if(i.res == 0) {
                    WebView tv = new WebView(this);
                    tv.setPadding(10, 10, 10, 10);

                    // If the given answer is correct...
                    if(answer.isCorrect) {
                        tv.setBackgroundColor(Color.GREEN);
                    } else {
                        tv.setBackgroundColor(Color.RED);
                    }

                    // (helper) variable is used to compare each selected answer to a given question
                    if(!solution.contains(helper) != answer.isCorrect) {

                        // Only when no answer was wrongly selected, can the complete choice of answers be considered right
                        allMatch = false;
                    }
                    // If a correct answer has been selected
                    if(answer.isCorrect && !solution.contains(helper)) {
                        // The selection checks run only inside the text branch. An answer made
                        // only of images therefore never affects allMatch or correctSelected, but
                        // it still consumes a helper position.
                        correctSelected = true;
                    }

                    // The answer HTML is loaded with no base URL, as UTF-8 text/html.
                    tv.loadDataWithBaseURL(null, "<html>" + Const.wwheader + "<body>" + Const.wwheader
                            + i.views
                            + "</body></html>", "text/html", "UTF-8", null);
                    // setLayerType exists only from API level 11 (Honeycomb), hence the version
                    // check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        tv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    }

                    // Tags the view with its answer position.
                    tv.setTag(helper);
                    lhelper.addView(tv);
                } else if(i.res == 1) {
                    ImageView iv = new ImageView(this);
                    iv.setBackgroundResource(this.getResources().getIdentifier(
                            i.views.toLowerCase(Locale.GERMANY).replace(".png", ""), "drawable", this.getPackageName()));
                    // The image keeps its wrap-content size from lp.
                    lhelper.addView(iv, lp);
                }
            }
            ll.addView(lhelper);
            // Incremented once per answer, whatever parts that answer has.
            helper++;
        }

        // Grade codes: 0 wrong, 1 right, 2 partly right. When both flags are set, allMatch wins
        // and the grade is 1.
        int answerCorrect = 0;
        // Example: three answers, with 0 and 2 correct. The user picked only 0, so solution = [1,
        // 2]. Answer 0 matches and sets correctSelected, answer 1 matches, and answer 2 is correct
        // but unselected, so allMatch becomes false. The grade is 2, partly right.
        if(allMatch) {
            answerCorrect = 1;
        } else if(correctSelected) {
            answerCorrect = 2;
        }

        // Correctness of question
        LayoutInflater inflater = getLayoutInflater();
        // The custom toast view is inflated once, and its background and text are set by the
        // branch below.
        View toastLayout = inflater.inflate(R.layout.custom_toast,
                (ViewGroup) findViewById(R.id.toast_layout_root));

        // Creating a toast for either "right", "wrong" or "partly right" answers
        if(answerCorrect == 1) {
            // Each branch colours the toast green, red or yellow, shows a centred short toast, and
            // records the same code on the shared Question.
            toastLayout.setBackgroundResource(R.drawable.quadrat_green);
            TextView text = (TextView) toastLayout.findViewById(R.id.text);
            text.setText("Richtig");
            Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastLayout);
            toast.show();
            question.correctness = 1; // setting the correctness to right
        } else if(answerCorrect == 0){
            toastLayout.setBackgroundResource(R.drawable.quadrat_red);
            TextView text = (TextView) toastLayout.findViewById(R.id.text);
            text.setText("Falsch");
            Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastLayout);
            toast.show();
            question.correctness = 0; // setting the correctness to wrong
        } else if(answerCorrect == 2){
            toastLayout.setBackgroundResource(R.drawable.quadrat_yellow);
            TextView text = (TextView) toastLayout.findViewById(R.id.text);
            text.setText("Teilweise richtig");
            Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastLayout);
            toast.show();
            question.correctness = 2; // setting the correctness to partly right
        } else {
            toastLayout.setBackgroundResource(R.drawable.quadrat_red);
            TextView text = (TextView) toastLayout.findViewById(R.id.text);
            text.setText("Falsch");
            Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(toastLayout);
            toast.show();
            question.correctness = 0;
        }
        // Runs after correctness has been written, so the stored progress includes this grade.
        Singleton.serializeSingleton(this); // Serialising the singleton so the answers and therefore the progress are retained

        // Explanation of question
        for(DoubleSource i: question.explanation) {
            // Explanation parts go straight into ll below all the answer rows, with a transparent
            // background instead of green or red.
            if(i.res == 0) {
                WebView tv = new WebView(this);

                tv.setBackgroundColor(Color.TRANSPARENT);

                tv.loadDataWithBaseURL(null, "<html>" + Const.wwheader + "<body>"
                        + i.views
                        + "</body></html>", "text/html", "UTF-8", null);
                tv.setBackgroundColor(Color.TRANSPARENT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    tv.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }

                // helper now equals the answer count, so every explanation text view carries that
                // same tag.
                tv.setTag(helper);
                ll.addView(tv);
            } else if(i.res == 1) {
                ImageView iv = new ImageView(this);
                // The drawable name is the file name lowercased with ".png" removed: "Graph.png"
                // becomes "graph".
                iv.setBackgroundResource(this.getResources().getIdentifier(
                        i.views.toLowerCase(Locale.GERMANY).replace(".png", ""), "drawable", this.getPackageName()));
                ll.addView(iv, lp);
            }
        }
    }
}
