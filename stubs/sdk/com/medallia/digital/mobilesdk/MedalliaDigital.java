/*
 * Stand-in for Medallia's Digital SDK (com.medallia.digital.mobilesdk), the in-app survey SDK,
 * which no registry serves. There is no survey server: the form is a plain one (how satisfied the
 * customer is, and a comment), shown in a dialog over the screen in front; what is sent is kept in
 * memory (SENT). The form listener hears that the form was displayed, then sent or dismissed.
 */
package com.medallia.digital.mobilesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MedalliaDigital {

    private static final String[] ANSWERS = {"Very satisfied", "Satisfied", "Neutral", "Dissatisfied",
            "Very dissatisfied"};

    /** The forms sent: the answer and the comment of each. */
    public static final List<Map<String, String>> SENT = new ArrayList<>();

    private static Activity front;
    private static MDFormListener formListener;

    private MedalliaDigital() {
    }

    /** Starts the SDK for the application: it follows which screen is in front. */
    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                front = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (front == activity) {
                    front = null;
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public static void setFormListener(MDFormListener listener) {
        formListener = listener;
    }

    /** Shows the feedback form over the screen in front; an error when no screen is. */
    public static void showForm(MDResultCallback callback) {
        Activity activity = front;
        if (activity == null || activity.isFinishing()) {
            callback.onError(new MDExternalError("There is no screen to show the form on."));
            return;
        }
        int padding = Math.round(16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(padding, padding, padding, 0);
        TextView question = new TextView(activity);
        question.setText("How satisfied are you with the app?");
        form.addView(question);
        RadioGroup answers = new RadioGroup(activity);
        for (String answer : ANSWERS) {
            RadioButton choice = new RadioButton(activity);
            choice.setText(answer);
            answers.addView(choice);
        }
        form.addView(answers);
        EditText comment = new EditText(activity);
        comment.setHint("Tell us more (optional)");
        form.addView(comment);

        MDFormListener listener = formListener;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Feedback")
                .setView(form)
                .setPositiveButton("Send", (shown, which) -> {
                    Map<String, String> sent = new LinkedHashMap<>();
                    RadioButton chosen = answers.findViewById(answers.getCheckedRadioButtonId());
                    sent.put("Answer", chosen.getText().toString());
                    sent.put("Comment", comment.getText().toString());
                    synchronized (SENT) {
                        SENT.add(sent);
                    }
                    if (listener != null) {
                        listener.onFormSubmitted();
                    }
                })
                .setNegativeButton("Cancel", (shown, which) -> {
                    if (listener != null) {
                        listener.onFormDismissed();
                    }
                })
                .setOnCancelListener(shown -> {
                    if (listener != null) {
                        listener.onFormDismissed();
                    }
                })
                .create();
        dialog.show();
        Button send = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        send.setEnabled(false);
        answers.setOnCheckedChangeListener((group, checkedId) -> send.setEnabled(checkedId != -1));
        if (listener != null) {
            listener.onFormDisplayed();
        }
        callback.onSuccess();
    }
}
