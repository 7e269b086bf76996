/*
 * SecurityQuestionPresenter2 loads a pool of security questions, sorts them into the groups "GROUP
 * A", "GROUP B" and "GROUP C", and tracks which question is chosen for each of the three numbered
 * categories. saveState starts the work. In the setup-account flow with a model in the bundle, it
 * rebuilds from that model and restores earlier answers; otherwise loadQuestions fetches from the
 * API and the observer feeds setupQuestions. restoreState must run first, because it sets the
 * settings and setup-account flags that saveState, loadQuestions and the publish methods read.
 * Selection state lives on the shared SecurityQuestion objects as a selected flag plus a selected
 * category. submitAnswers turns the three chosen texts and answers into SelectedSecurityQuestion
 * entries, posts them on the event bus in the setup flow and passes them to the view.
 */
package app.accountsetup;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.phase2.welrovex.response.SecurityQuestionResponse;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.phase2.welrovex.model.SecurityQuestion;
import com.raldevan.mobile.phase2.welrovex.model.SelectedSecurityQuestion;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CommonUtils;

import app.welrovex.view.AnswerEntryView;
import app.welrovex.view.SecurityCheckView;
import app.logging.DebugLogger;
import app.logging.EventBus;
import app.model2.SecurityQuestionBaseModel;
import app.model2.SecurityQuestionDataModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

public class SecurityQuestionPresenter2 extends ParentPresenter implements AnswerEntryView {

    /**
     * "GROUP A" texts in arrival order; returned by getQuestions and indexed by the category-1
     * positions given to setAnswerPosition.
     */
    private List<String> groupAQuestions;
    /**
     * "GROUP B" texts; returned by getAnswers and indexed by category-2 positions.
     */
    private List<String> groupBQuestions;
    /**
     * "GROUP C" texts; returned by getSelectedAnswers and indexed by category-3 positions.
     */
    private List<String> groupCQuestions;
    /**
     * Working objects built from the responses; their selected flag and selected category hold all
     * selection state.
     */
    private List<SecurityQuestion> securityQuestions;
    /**
     * Raw responses kept for id lookups and for posting on the event bus; they are set only after
     * a load succeeds or a model is restored, and the lookup methods read them.
     */
    private List<SecurityQuestionResponse> questionResponses;
    private SecurityCheckView view;
    private boolean isFromSettings = false;
    private boolean isFromSetupAccount = false;
    /**
     * This presenter's own set of API observers, disposed by onRefresh2.
     */
    private CompositeDisposable disposables;
    /**
     * Rebuilt on every submit in questionOne-to-questionThree order; buildAnswerModels pairs
     * answers with it by position.
     */
    private List<SelectedSecurityQuestion> selectedQuestions;

    public SecurityQuestionPresenter2(Application application, SecurityCheckView view) {
        super(application);
        this.view = view;
        this.disposables = new CompositeDisposable();
        selectedQuestions = new ArrayList<>();
        initLists();
    }

    private void selectGroupBQuestion(int position, int category) {
        // Skips the clear-and-select step when this category already holds the same text; position
        // must be a valid index into groupBQuestions.
        if (!getSelectedQuestionText(category).equals(groupBQuestions.get(position))) {
            clearSelectionForCategory(category);
            selectQuestionByText(category, groupBQuestions.get(position));
        }
    }

    private void initLists() {
        groupAQuestions = new ArrayList<>();
        groupBQuestions = new ArrayList<>();
        groupCQuestions = new ArrayList<>();
        securityQuestions = new ArrayList<>();
    }

    // True when a question has been chosen for each of the three categories
    private boolean areAllQuestionsSelected() {
        // Counts matching questions and needs exactly three: categories 1 and 2 count on the
        // category number alone, while category 3 also needs the selected flag.
        int count = 0;
        for (SecurityQuestion question : securityQuestions) {
            if (question.getSelectedQuestionCategory() == 1 || question.getSelectedQuestionCategory() == 2
                    || (question.getSelectedQuestionCategory() == 3 && question.isQuestionSelected())) {
                count++;
            }
        }
        return count == 3;
    }

    private void publishQuestionsEvent(List<SecurityQuestionResponse> responses) {
        if (isFromSetupAccount) {
            SecurityQuestionBaseModel baseModel = new SecurityQuestionBaseModel();
            // The cast requires the list passed in to be an ArrayList; any other List type throws
            // ClassCastException.
            baseModel.setSecurityQuestionList((ArrayList<SecurityQuestionResponse>) responses);
            // Posted only in the setup-account flow; an AccountAccessPresenter subscribed through
            // finishFlow stores this model.
            EventBus.INSTANCE.post(baseModel);
        }

    }

    private void convertResponsesToQuestions(List<SecurityQuestionResponse> responses) {
        for (SecurityQuestionResponse response : responses) {
            SecurityQuestion question = new SecurityQuestion();
            // Only the text, id and category are copied; the new objects start with no selection
            // set here.
            question.setQuestion(response.getQuestion());
            question.setQuestionId(response.getQuestionId());
            question.setCategory(response.getCategory());
            securityQuestions.add(question);
        }
    }

    private void publishAnswersEvent(String answerOne, String answerTwo, String answerThree) {
        if (isFromSetupAccount) {
            SecurityQuestionBaseModel baseModel = new SecurityQuestionBaseModel();
            // Carries both the question list and the answers, so a later restoreFromModel can
            // rebuild the screen with the answers filled in.
            baseModel.setSecurityQuestionList((ArrayList<SecurityQuestionResponse>) questionResponses);
            baseModel.setSecurityQuestionDataList((ArrayList<SecurityQuestionDataModel>) buildAnswerModels(answerOne, answerTwo, answerThree));
            EventBus.INSTANCE.post(baseModel);
        }
    }

    private void addSelectedQuestion(String question, String answer) {
        SelectedSecurityQuestion selectedQuestion = new SelectedSecurityQuestion();
        selectedQuestion.setQuestion(question);
        selectedQuestion.setAnswer(answer);
        // The id is found by matching the text against questionResponses; a text with no match
        // gets id 0.
        selectedQuestion.setQuestionId(findQuestionIdByText(question));
        selectedQuestions.add(selectedQuestion);
    }

    private void selectFirstQuestionPerCategory() {
        // Categories already seen are concatenated here and checked with contains; for categories
        // A, A, B, C in that order, the first, third and fourth questions get selected.
        String selectedCategory = "";

        for (int i = 0; i < securityQuestions.size(); i++) {
            SecurityQuestion question = securityQuestions.get(i);
            if (!selectedCategory.contains(question.getCategory())) {
                selectedCategory = selectedCategory.concat(question.getCategory());
                // Only the selected flag is set here, not a selected category number.
                securityQuestions.get(i).setQuestionSelected(true);
            }
        }
    }

    private void clearSelectionForCategory(int questionCategory) {
        for (SecurityQuestion question : securityQuestions) {
            // Stops at the first match, so at most one question per category is cleared, and its
            // category is reset to 0.
            if (question.getSelectedQuestionCategory() == questionCategory
                    && question.isQuestionSelected()) {
                question.setQuestionSelected(false);
                question.setSelectedQuestionCategory(0);
                break;
            }
        }
    }

    private void selectQuestionByText(int questionCategory, String questionText) {
        for (int i = 0; i < securityQuestions.size(); i++) {
            // Matches by exact text and marks only the first equal entry, giving it this category
            // number.
            if (securityQuestions.get(i).getQuestion().equals(questionText)) {
                securityQuestions.get(i).setQuestionSelected(true);
                securityQuestions.get(i).setSelectedQuestionCategory(questionCategory);
                break;
            }
        }
    }

    private void groupQuestionsByCategory() {
        for (SecurityQuestion question : securityQuestions) {
            // Categories other than the three group strings are ignored; switching on a null
            // String would throw NullPointerException.
            switch (question.getCategory()) {
                case "GROUP A":
                    groupAQuestions.add(question.getQuestion());
                    break;
                case "GROUP B":
                    groupBQuestions.add(question.getQuestion());
                    break;
                case "GROUP C":
                    groupCQuestions.add(question.getQuestion());
                    break;
            }
        }
    }

    private void loadQuestions() {
        // From settings, the view's onRetry runs and the network is checked directly; otherwise
        // the shared checkInternetAndStartProgress gate decides whether to request.
        if (isFromSettings) {
            if (AppUtils.hasNetwork(getApplication())) {
                view.onRetry();
                getWelrovexApiHelper().getSecurityQuestions(createQuestionsObserver());
            } else {
                view.showNoInternetError();
            }
        } else {
            if (checkInternetAndStartProgress(view)) {
                getWelrovexApiHelper().getSecurityQuestions(createQuestionsObserver());
            }
        }
    }

    /**
     * The order matters because grouping and default selection both read the converted questions;
     * showSuccess runs last.
     */
    private void setupQuestions(List<SecurityQuestionResponse> response) {
        convertResponsesToQuestions(response);
        groupQuestionsByCategory();
        selectFirstQuestionPerCategory();
        view.showSuccess();
    }

    private String getSelectedQuestionText(int questionCategory) {
        for (SecurityQuestion question : securityQuestions) {
            if (question.getSelectedQuestionCategory() == questionCategory
                    && question.isQuestionSelected()) {
                return question.getQuestion();
            }
        }
        // Falls back to the R.string.empty resource instead of null, so the equals calls on the
        // result never get a null receiver.
        return getString(R.string.empty);
    }

    private SecurityQuestionResponse findResponseById(int id) {
        for (SecurityQuestionResponse response : questionResponses) {
            if (id == response.getQuestionId()) {
                return response;
            }
        }
        // An unmatched id yields a new empty response object, not null.
        return new SecurityQuestionResponse();
    }

    private int findQuestionIdByText(String question) {
        for (SecurityQuestionResponse response : questionResponses) {
            if (response.getQuestion().equals(question)) {
                return response.getQuestionId();
            }
        }
        return 0;
    }

    private DisposableSingleObserver<List<SecurityQuestionResponse>> createQuestionsObserver() {
        DisposableSingleObserver<List<SecurityQuestionResponse>> observer = new DisposableSingleObserver<List<SecurityQuestionResponse>>() {
            @Override
            public void onSuccess(List<SecurityQuestionResponse> response) {
                // A result that arrives after the view detaches is dropped, including the
                // progress-bar hide.
                if (view.isViewAttached()) {
                    // An empty list leaves all question state untouched; only the progress bar is
                    // hidden.
                    if (!response.isEmpty()) {
                        setupQuestions(response);
                        // Stored after setupQuestions; in the setup flow publishQuestionsEvent
                        // then posts the same list.
                        questionResponses = response;
                        publishQuestionsEvent(response);
                    }
                    view.hideProgressBar();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (view.isViewAttached()) {
                    view.hideProgressBar();
                    handleError(view, e);
                }
            }
        };
        // Kept in this presenter's own disposables so onRefresh2 can cancel a request that is
        // still running.
        disposables.add(observer);
        return observer;
    }

    private List<SecurityQuestionDataModel> buildAnswerModels(String answerOne, String answerTwo, String answerThree) {
        List<SecurityQuestionDataModel> models = new ArrayList<>();
        // Answers pair with selectedQuestions by position: the first entry gets answerOne, the
        // second answerTwo, and any later ones answerThree.
        int count = 1;
        for (SelectedSecurityQuestion question : selectedQuestions) {
            SecurityQuestionDataModel model = new SecurityQuestionDataModel();
            SecurityQuestionResponse response = findResponseById(question.getQuestionId());
            model.setSecurityQuestion(response);
            if (count == 1)
                model.setSecurityQuestionAnswer(answerOne);
            else if (count == 2)
                model.setSecurityQuestionAnswer(answerTwo);
            else
                model.setSecurityQuestionAnswer(answerThree);
            models.add(model);
            count++;
        }
        return models;
    }

    private void restoreFromModel(SecurityQuestionBaseModel baseModel) {
        // The restored list replaces questionResponses and goes through the same setup path as a
        // fresh load.
        questionResponses = baseModel.getSecurityQuestionList();
        setupQuestions(questionResponses);
        ArrayList<SecurityQuestionDataModel> dataModels = baseModel.getSecurityQuestionDataList();
        // Without saved answer data, only the default selections made by setupQuestions remain.
        if (!CommonUtils.isListEmpty(dataModels))
            restoreSelections(dataModels);
    }

    private void restoreSelections(List<SecurityQuestionDataModel> dataModels) {
        // The first three data models map to categories 1, 2 and 3 and groups A, B and C in that
        // order, and their answers go to showQuestion, showAnswer and showHint; any further
        // entries are counted but not used.
        int count = 1;
        for (SecurityQuestionDataModel model : dataModels) {
            SecurityQuestionResponse response = model.getSecurityQuestion();
            if (count == 1) {
                // The saved text is turned back into a group position, so restoring uses the same
                // selection path as a user pick.
                selectGroupAQuestion(groupAQuestions.indexOf(response.getQuestion()), 1);
                view.showQuestion(model.getSecurityQuestionAnswer());
            } else if (count == 2) {
                selectGroupBQuestion(groupBQuestions.indexOf(response.getQuestion()), 2);
                view.showAnswer(model.getSecurityQuestionAnswer());
            } else if (count == 3) {
                selectGroupCQuestion(groupCQuestions.indexOf(response.getQuestion()), 3);
                view.showHint(model.getSecurityQuestionAnswer());
            }
            count++;
        }
        view.showSuccess();
    }

    private void selectGroupAQuestion(int position, int category) {
        if (!getSelectedQuestionText(category).equals(groupAQuestions.get(position))) {
            clearSelectionForCategory(category);
            selectQuestionByText(category, groupAQuestions.get(position));
        }
    }

    private void selectGroupCQuestion(int position, int category) {
        if (!getSelectedQuestionText(category).equals(groupCQuestions.get(position))) {
            clearSelectionForCategory(category);
            selectQuestionByText(category, groupCQuestions.get(position));
        }
    }

    @Override
    public void setAnswerPosition(int position, int questionCategory) {
        // Category numbers 1, 2 and 3 map to groups A, B and C; any other value only logs.
        switch (questionCategory) {
            case 1:
                selectGroupAQuestion(position, questionCategory);
                break;
            case 2:
                selectGroupBQuestion(position, questionCategory);
                break;
            case 3:
                selectGroupCQuestion(position, questionCategory);
                break;
            default:
                DebugLogger.logDebug("Default:", "Nothing selected");
                break;
        }
    }

    @Override
    public List<String> getAnswers() {
        return groupBQuestions;
    }

    @Override
    public void onRefresh2() {
        disposables.dispose();
    }

    @Override
    public List<String> getQuestions() {
        return groupAQuestions;
    }

    @Override
    public void showAnswers(String textChangeEvent2, String textChangeEvent3, String textChangeEvent4) {
        // Submit is enabled only when all three answer fields are non-empty and
        // areAllQuestionsSelected holds.
        boolean isSubmitEnabled = !TextUtils.isEmpty(textChangeEvent2) && !TextUtils.isEmpty(textChangeEvent3) && !TextUtils.isEmpty(textChangeEvent4) && areAllQuestionsSelected();
        view.setSubmitEnabled(isSubmitEnabled);
    }

    @Override
    public void submitAnswers(String questionOne, String questionTwo, String questionThree, String answerOne, String answerTwo, String answerThree) {
        // Clearing first leaves exactly three entries after each submit, in argument order.
        if (!CommonUtils.isListEmpty(selectedQuestions)) selectedQuestions.clear();
        addSelectedQuestion(questionOne, answerOne);
        addSelectedQuestion(questionTwo, answerTwo);
        addSelectedQuestion(questionThree, answerThree);
        // The event is posted before the view gets the list; both see the same selectedQuestions
        // contents.
        publishAnswersEvent(answerOne, answerTwo, answerThree);
        view.showQuestionList(selectedQuestions);
    }

    @Override
    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("is_from_settings")) {
                // Each flag changes only when its key is present, so a bundle without the key
                // keeps the earlier value.
                this.isFromSettings = bundle.getBoolean("is_from_settings");
            }
            if (bundle.containsKey("IS_FROM_SETUP_ACCOUNT")) {
                this.isFromSetupAccount = bundle.getBoolean("IS_FROM_SETUP_ACCOUNT");
            }
        }
    }

    @Override
    public List<String> getSelectedAnswers() {
        return groupCQuestions;
    }

    @Override
    public void saveState(Bundle bundle) {
        // Reuses the bundle's model only in the setup-account flow and otherwise fetches again;
        // the bundle must be non-null here.
        if (isFromSetupAccount && bundle.get("SECURITY_QUESTION_BASE_MODEL_TYPE") != null)
            restoreFromModel((SecurityQuestionBaseModel) bundle.get("SECURITY_QUESTION_BASE_MODEL_TYPE"));
        else
            loadQuestions();
    }
}
