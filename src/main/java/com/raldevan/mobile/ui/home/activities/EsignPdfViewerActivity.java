/*
 * Shows a PDF document from the card API inside the app and lets the user share it. onCreate reads
 * the intent extras and picks one of two loading paths. With a document name, fetchDocumentContent
 * is used, or fetchEsignPdf when there is no auth token. With a card and statement id,
 * fetchStatementPdf is used. Every path hands the response to decodeAndSavePdf, which writes the
 * base64 payload to a private file and then calls showPdf. For an unviewed document, showPdf
 * reports the view through updateDocumentContent or updateViewDate. The isViewed, pdfFileName and
 * pdfReady fields tie these steps to the activity result, sharing and temp-file cleanup.
 */
package com.raldevan.mobile.ui.home.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.EsignPdfRequest;
import com.raldevan.mobile.api.models.UpdateViewDateRequest;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.cards.DocumentContentRequest;
import com.raldevan.mobile.api.models.cards.UpdateDocumentContentRequest;
import com.raldevan.mobile.api.retrofit.services.CardServices;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.ApiErrorUtils;
import com.raldevan.mobile.utils.ApiLogFileUtils;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.TextHelper;
import com.raldevan.mobile.views.OpenSansTextView;
import com.github.barteksc.pdfviewer.PDFView;

import io.reactivex.observers.DisposableCompletableObserver;
import io.reactivex.observers.DisposableSingleObserver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.api.ApiServiceProvider;
import app.logging.DebugLogger;
import app.logging.SchedulerTransformers;

import app.ui.base2.BaseActivity;

import app.ui.callback.AccountActionListener;

import io.reactivex.disposables.CompositeDisposable;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tracing.ClickTracer;

import kotlin.Pair;

/**
 * Acts as its own AccountActionListener presenter, so account actions and onDismiss both leave
 * through onBackPressed and report the view state.
 */
public class EsignPdfViewerActivity extends BaseActivity implements AccountActionListener {
    private static final String TAG = "EsignPdfViewerActivity";

    private LottieAnimationView loaderView;
    private OpenSansTextView loaderMessage;
    /**
     * Name of the decoded PDF inside getFilesDir(). It is assigned in the background task before
     * the write starts, and it is cleared only when deleteTempFile really deletes the file.
     */
    private String pdfFileName;
    /**
     * True selects the document-name path and false selects the card/statement path. It also makes
     * updateViewDate report the statement id with type 0.
     */
    private boolean hasDocumentName;
    /**
     * Read from the "document_type" extra, defaulting to 0, and sent with every document request.
     * The value 15 swaps documentName for documentId in onCreate.
     */
    private int documentType;
    private String documentName;
    private String cardId;
    private String statementId;
    private String documentTitle;
    private String toolbarSubtitle;
    /**
     * Returned by getSubtitle; nothing in this class changes it.
     */
    private String emptyTitle = "";
    /**
     * Set to true only after decodeAndSavePdf saved and displayed the file; sharePdf refuses to
     * run until then.
     */
    private boolean pdfReady;
    private Menu optionsMenu;
    private boolean isFromDocsAndStatements;
    /**
     * Starts from the "IS_VIEWED_DATE" extra and becomes true after a successful view-date call.
     * It stops showPdf from reporting the view twice and decides the result code in onBackPressed.
     */
    private boolean isViewed;
    private String documentId;
    /**
     * Collects the Rx observers for the view-date and document-content calls, so onDestroy can
     * drop their callbacks once the activity is gone.
     */
    private CompositeDisposable disposables;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esign_pdf);
        this.disposables = new CompositeDisposable();
        applyStatusBarColor(R.color.white);
        setupViews();
        // Extras must be read before the branch below, because the branch and every later request
        // depend on documentName, documentType, cardId and statementId.
        readIntentExtras();
        // Example: document_name "A", document_type 15 and document_id "77" give documentName
        // "77", and that id goes into every request.
        if (!TextUtils.isEmpty(documentName)) {
            hasDocumentName = true;
            // Documents of type 15 are requested by their id
            if (documentType == 15) {
                documentName = documentId;
            }
        } else if (!TextUtils.isEmpty(cardId) && !TextUtils.isEmpty(statementId)) {
            hasDocumentName = false;
        } else {
            // Neither source is usable, so the method returns before analytics and loadDocument
            // run, and no request is made.
            showSnackbar(getString(R.string.error_fetching_document));
            return;
        }
        trackScreenAction(R.string.ua_document_and_statement_viewer);
        AnalyticsHelper.trackStateWithSubCategories(this, getString(R.string.category),
                getString(R.string.sub_category_document_and_statement_viewer),
                getString(R.string.subsub_category_document_and_statement_viewer),
                getString(R.string.subsub_subcategory_document_and_statement_viewer),
                getString(R.string.pagename_document_and_statement_viewer));
        loadDocument();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share icon starts hidden; decodeAndSavePdf shows it once the file is saved.
        getMenuInflater().inflate(R.menu.menu_esign_pdf, menu);
        optionsMenu = menu;
        setupShareIcon(View.GONE);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        deleteTempFile();
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    protected AccountActionListener getPresenter() {
        return EsignPdfViewerActivity.this;
    }

    @Override
    public void onAccountAction() {
        onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The finally block makes ClickTracer.onMenuItemExit run on every exit, including the
        // early return through the super call.
        ClickTracer.onMenuItemEnter(item);
        try {
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
            } else if (item.getItemId() == R.id.menu_item_share) {
                sharePdf();
            } else {
                return super.onOptionsItemSelected(item);
            }
            return true;
        } finally {
            ClickTracer.onMenuItemExit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A toolbar_subtitle extra overrides the card-based subtitle set in setupViews. This runs
        // on every start, so it wins after the activity returns to the foreground.
        if (toolbarSubtitle != null) {
            setLevel2Titles(null, toolbarSubtitle);
        } else {
            Card card = CardUtils.getSelectedCard();
            if (card != null) {
                setLevel2Titles(null, String.format("%s %s", card.getCardType(), card.getCardNumber()));
            }
        }
    }

    private void setupViews() {
        loaderView = findViewById(R.id.docLoader);
        loaderMessage = findViewById(R.id.tvLoaderMessage);
        Card card = CardUtils.getSelectedCard();
        if (card != null) {
            setLevel2Titles(null, String.format("%s %s", card.getCardType(), card.getCardNumber()));
        }
    }

    @Override
    protected BaseActivity.ToolbarMode getAppBarLevel() {
        return BaseActivity.ToolbarMode.L2;
    }

    @Override
    protected String getSubtitle() {
        return emptyTitle;
    }

    @Override
    protected String getToolbarTitle() {
        return documentTitle;
    }

    @Override
    public void onDismiss() {
        onBackPressed();
    }

    @Override
    public String getScreenName() {
        return "EsignPdfViewerActivity";
    }

    /**
     * Override back button to return last active view date state of agreement to the calling class
     */
    @Override
    public void onBackPressed() {
        // When the document was never marked viewed, the caller receives the custom code 10.
        // Otherwise it receives RESULT_OK (-1).
        if (!isViewed)
            setResult(10);
        else
            setResult(Activity.RESULT_OK);
        finish();
        // Called after finish() so that the back-slide animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.slide_in_back, R.anim.slide_out_back);
    }

    private void showPdf(File file) {
        // The view is reported before rendering, and only once per screen, because isViewed turns
        // true when the report succeeds.
        if (!isViewed) {
            updateDocumentContent();
        }
        PDFView pdfView = findViewById(R.id.esign_pdf_pdfview);
        pdfView.setSwipeVertical(true);
        pdfView.setCameraDistance(40);

        // Renders from the first page (index 0) with vertical scrolling and double-tap zoom. There
        // is no annotation rendering, no password and no scroll handle.
        pdfView.fromFile(file).enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(0).
                enableAnnotationRendering(false)
                .password(null)
                .scrollHandle(null).load();
    }

    /**
     * Configures the toolbar's right-hand icon as the share button. The icon artwork depends on
     * whether the screen was opened from documents and statements. Clicks are routed through
     * onShareClicked so that they are traced.
     */
    private void setupShareIcon(final int visibility) {
        AppCompatImageView appCompatImageView = findViewById(R.id.default_right_icon);
        appCompatImageView.setVisibility(visibility);
        if (isFromDocsAndStatements)
            appCompatImageView.setImageResource(R.drawable.ic_doc_share);
        else
            appCompatImageView.setImageResource(R.drawable.ic_share);

        appCompatImageView.setContentDescription(getString(R.string.share));
        appCompatImageView.setOnClickListener(v -> onShareClicked(EsignPdfViewerActivity.this, v));
    }

    /**
     * Builds the observer for the Rx view-date call and registers it in disposables. Both
     * callbacks check isFinishing so they do not touch views or the result of a closing activity.
     */
    private DisposableCompletableObserver createViewObserver() {
        DisposableCompletableObserver viewObserver =
                new DisposableCompletableObserver() {
                    @Override
                    public void onComplete() {
                        if (!isFinishing()) {
                            // Marking the document viewed here makes a later back press return
                            // RESULT_OK.
                            isViewed = true;
                            loaderView.setVisibility(View.GONE);
                            loaderMessage.setVisibility(View.GONE);
                            Intent intent = new Intent();
                            EsignPdfViewerActivity.this.setResult(Activity.RESULT_OK, intent);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (!isFinishing()) {
                            showError(throwable);
                            loaderView.setVisibility(View.GONE);
                            loaderMessage.setVisibility(View.GONE);
                            DebugLogger.logError(TAG, throwable.getMessage());
                        }
                    }
                };
        disposables.add(viewObserver);
        return viewObserver;
    }

    /**
     * With an auth token, this sends the view date through the Rx card helper with the token pair
     * as header. Without a token it falls back to updateViewDate. Without a network connection it
     * only shows the no-internet error.
     */
    private void updateDocumentContent() {
        if (AppUtils.hasNetwork(this)) {
            loaderView.setAnimation(R.raw.doc_loader);
            Pair<String, String> tokenPair = TextHelper.getAuthHeaderPair();
            if (tokenPair.getSecond() == null) {
                updateViewDate();
            } else {
                UpdateDocumentContentRequest updateDocumentContentRequest =
                        new UpdateDocumentContentRequest(documentName, documentType);
                ApiServiceProvider.getInstance(getApplication())
                        .getCardHelper()
                        .updateDocumentViewDate(tokenPair.getFirst(), tokenPair.getSecond(), updateDocumentContentRequest)
                        .compose(SchedulerTransformers.completableSchedulers())
                        .subscribe(createViewObserver());
            }
        } else {
            showNoInternetError();
        }
    }

    /**
     * Reports to the API that the document has been viewed
     *
     */
    private void updateViewDate() {
        // Sends the view date through the Retrofit CardServices call. This callback is not in
        // disposables, so its result check relies on isFinishing.
        if (AppUtils.hasNetwork(this)) {
            // On the statement path there is no document id, so the statement id is reported with
            // type 0. Example: statement_id "S1" produces the request ("S1", 0). These fields are
            // overwritten in place.
            if (!hasDocumentName) {
                documentId = statementId;
                documentType = 0;
            }
            UpdateViewDateRequest updateViewDateRequest =
                    new UpdateViewDateRequest(documentId, documentType);
            CardServices cardServices = getCardServices();
            if (cardServices != null) {
                Call<Void> call = cardServices.updateViewDate(updateViewDateRequest);
                scheduleSessionRefresh();
                call.enqueue(
                        new Callback<Void>() {
                            @Override
                            public void onResponse(Call<Void> call, Response<Void> response) {
                                handleResponse(response);
                                loaderView.setVisibility(View.GONE);
                                loaderMessage.setVisibility(View.GONE);
                                // Only an HTTP 200 marks the document viewed; other codes just
                                // hide the loader after handleResponse.
                                if (response.code() == 200) {
                                    isViewed = true;
                                    try {
                                        if (!isFinishing()) {
                                            Intent intent = new Intent();
                                            EsignPdfViewerActivity.this.setResult(Activity.RESULT_OK,
                                                    intent);
                                        }
                                    } catch (Exception e) {
                                        DebugLogger.logError(TAG, e.getMessage());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<Void> call, Throwable t) {
                                // A network failure is only logged. isViewed stays false, so the
                                // caller still gets result 10.
                                loaderView.setVisibility(View.GONE);
                                loaderMessage.setVisibility(View.GONE);
                                DebugLogger.logError(TAG, t.getMessage());
                            }
                        });
            }
        } else {
            showNoInternetError();
        }
    }

    /**
     * This is the fallback for the document-name path when no auth token exists. It posts the name
     * and type and expects a JSON body containing base64 PDF data.
     */
    private void fetchEsignPdf() {
        if (AppUtils.hasNetwork(this)) {
            EsignPdfRequest esignPdfRequest = new EsignPdfRequest(documentName, documentType);
            CardServices cardServices = getCardServices();
            if (cardServices != null) {
                loaderView.setAnimation(R.raw.doc_loader);
                scheduleSessionRefresh();
                cardServices
                        .getEsignPdf(esignPdfRequest)
                        .enqueue(
                                new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(
                                            Call<ResponseBody> call, Response<ResponseBody> response) {
                                        loaderView.setVisibility(View.GONE);
                                        loaderMessage.setVisibility(View.GONE);
                                        // When handleResponse returns true it has already dealt
                                        // with the response, so this path skips its own success
                                        // and error handling.
                                        if (handleResponse(response))
                                            return;

                                        if (response.code() == 200 && response.body() != null) {
                                            decodeAndSavePdf(response.body());
                                        } else {
                                            // Any non-200 code, or a 200 with no body, is turned
                                            // into a message through ApiErrorUtils for that code.
                                            showSnackbar(ApiErrorUtils.getErrorMessageForCode(response.code()));
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        loaderView.setVisibility(View.GONE);
                                        loaderMessage.setVisibility(View.GONE);
                                        // Code 0 is passed for transport failures and for a
                                        // missing CardServices, so both get the same generic
                                        // message.
                                        showSnackbar(ApiErrorUtils.getErrorMessageForCode(0));
                                    }
                                });
            } else {
                showSnackbar(ApiErrorUtils.getErrorMessageForCode(0));
            }
        } else {
            showNoInternetError();
        }
    }

    /**
     * With a token, this loads the content through the Rx card helper and hands the observer to
     * disposables. Without a token it goes to fetchEsignPdf.
     */
    private void fetchDocumentContent() {
        if (AppUtils.hasNetwork(this)) {
            DocumentContentRequest documentContentRequest =
                    new DocumentContentRequest(documentName, documentType);
            Pair<String, String> tokenPair = TextHelper.getAuthHeaderPair();
            if (tokenPair.getSecond() == null) {
                fetchEsignPdf();
            } else {
                ApiServiceProvider.getInstance(getApplication())
                        .getCardHelper()
                        .getDocumentContent(tokenPair.getFirst(), tokenPair.getSecond(), documentContentRequest)
                        .compose(SchedulerTransformers.flowableSchedulers())
                        .subscribe(createDocumentContentObserver());
            }
        } else {
            showNoInternetError();
        }
    }

    private void loadDocument() {
        if (hasDocumentName) {
            fetchDocumentContent();
        } else {
            fetchStatementPdf();
        }
    }

    /**
     * Sends a Card that carries only the card and statement ids as the request body, then decodes
     * the returned payload like the other paths.
     */
    private void fetchStatementPdf() {
        if (AppUtils.hasNetwork(this)) {
            loaderView.setAnimation(R.raw.doc_loader);
            Card card = new Card();
            CardServices cardServices = getCardServices();
            card.setCardId(cardId);
            card.setStatementId(statementId);
            if (cardServices != null) {
                scheduleSessionRefresh();
                cardServices
                        .getStatementPdf(card)
                        .enqueue(
                                new Callback<ResponseBody>() {
                                    @Override
                                    public void onResponse(
                                            Call<ResponseBody> call, Response<ResponseBody> response) {
                                        loaderView.setVisibility(View.GONE);
                                        loaderMessage.setVisibility(View.GONE);
                                        if (response.code() == 200 && response.body() != null) {
                                            decodeAndSavePdf(response.body());
                                        } else {
                                            // On this path, 403 and 503 are both handled as an
                                            // expired session rather than as a plain error
                                            // message.
                                            if (response.code() == 403 || response.code() == 503) {
                                                showSessionTimeoutDialog();
                                            } else {
                                                showSnackbar(ApiErrorUtils.getErrorMessageForCode(response.code()));
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                                        loaderView.setVisibility(View.GONE);
                                        loaderMessage.setVisibility(View.GONE);
                                        showError(t);
                                    }
                                });
            } else {
                // Without a CardServices instance the loader is hidden here, because no callback
                // will ever hide it.
                loaderView.setVisibility(View.GONE);
                loaderMessage.setVisibility(View.GONE);
                showSnackbar(ApiErrorUtils.getErrorMessageForCode(0));
            }
        } else {
            showNoInternetError();
        }
    }

    /**
     * Runs from onDestroy, and from onPostExecute when the activity is already finishing. If the
     * delete fails, pdfFileName is kept.
     */
    private void deleteTempFile() {
        try {
            if (pdfFileName != null) {
                File fileToDelete = new File(getBaseContext().getFilesDir(), pdfFileName);
                if (fileToDelete.delete()) {
                    pdfFileName = null;
                }
            }
        } catch (Exception e) {
            DebugLogger.logError(TAG, e.getMessage());
        }
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            // Missing extras leave the defaults: type 0, not viewed, not from documents and
            // statements, and null strings.
            documentType = getIntent().getIntExtra("document_type", 0);
            toolbarSubtitle = getIntent().getStringExtra("toolbar_subtitle");
            documentName = getIntent().getStringExtra("document_name");
            documentId = getIntent().getStringExtra("document_id");
            isViewed = getIntent().getBooleanExtra("IS_VIEWED_DATE", false);
            isFromDocsAndStatements = getIntent().getBooleanExtra("is_from_d&s", false);
            documentTitle = getIntent().getStringExtra("document_title");
            // An empty or missing document_title falls back to the generic document string, so the
            // toolbar title is never empty.
            if (TextUtils.isEmpty(documentTitle)) {
                documentTitle = getString(R.string.document);
            }
            cardId = getIntent().getStringExtra("card_id");
            statementId = getIntent().getStringExtra("statement_id");
        }
    }

    /**
     * Handles the Rx document-content response. Success passes the raw body to decodeAndSavePdf;
     * errors go to showError. Both hide the loader first.
     */
    private DisposableSingleObserver<ResponseBody> createDocumentContentObserver() {
        DisposableSingleObserver<ResponseBody> documentContentObserver =
                new DisposableSingleObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        loaderView.setVisibility(View.GONE);
                        loaderMessage.setVisibility(View.GONE);
                        decodeAndSavePdf(responseBody);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loaderView.setVisibility(View.GONE);
                        loaderMessage.setVisibility(View.GONE);
                        showError(e);
                    }
                };
        disposables.add(documentContentObserver);
        return documentContentObserver;
    }

    /**
     * Static so that the lambda in setupShareIcon only forwards the activity. The finally block
     * ends the click trace even if sharing throws.
     */
    private static void onShareClicked(EsignPdfViewerActivity esignPdfViewerActivity, View v) {
        ClickTracer.onClickEnter(v);
        try {
            esignPdfViewerActivity.handleShare(v);
        } finally {
            ClickTracer.onClickExit();
        }
    }

    private void handleShare(View view) {
        sharePdf();
    }

    /**
     * Reads the whole body as text, which consumes it, and parses it as JSON. It looks up
     * "byteData" first and then "ByteData", and returns the value as a string. The result is null
     * when neither key exists or when reading or parsing fails.
     */
    private String extractByteData(ResponseBody responseBody) {
        String byteData = null;
        try {
            JSONObject json = new JSONObject(responseBody.string());
            if (json.has("byteData")) {
                byteData = json.get("byteData").toString();
            } else if (json.has("ByteData")) {
                byteData = json.get("ByteData").toString();
            }
            return byteData;
        } catch (IOException | JSONException e) {
            DebugLogger.logError(TAG, e.getMessage());
            return byteData;
        }
    }

    /**
     * Decodes the payload and writes the file on a background thread, then updates the UI on the
     * main thread in onPostExecute.
     */
    private void decodeAndSavePdf(final ResponseBody responseBody) {
        AsyncTask<Void, Void, Void> decodePDFTask =
                new AsyncTask<Void, Void, Void>() {
                    // Set only after the whole copy finishes without an IOException. A null
                    // payload or a failed write leaves it false.
                    private boolean fileSaved = false;

                    @Override
                    protected Void doInBackground(Void... params) {
                        String responseBytes = extractByteData(responseBody);
                        if (null != responseBytes) {
                            // Base64.DEFAULT accepts line breaks inside the encoded text.
                            byte[] bytes = Base64.decode(responseBytes, Base64.DEFAULT);
                            InputStream inputStream = new ByteArrayInputStream(bytes);
                            // The name is stored before the write, so cleanup can still find a
                            // partly written file.
                            pdfFileName = ApiLogFileUtils.getStatementFileName(true);
                            try (FileOutputStream outputStream =
                                         getBaseContext().openFileOutput(pdfFileName, MODE_PRIVATE)) {
                                byte buffer[] = new byte[1024];
                                int length = 0;

                                // Copies in 1024-byte chunks until read returns -1. Example: 2500
                                // decoded bytes are written as 1024, 1024 and 452 bytes. The
                                // try-with-resources closes the output stream.
                                while ((length = inputStream.read(buffer)) != -1) {
                                    outputStream.write(buffer, 0, length);
                                }
                                fileSaved = true;
                            } catch (IOException e) {
                                DebugLogger.logError(TAG, e.getMessage());
                            }
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        // A finished activity must not render, so the saved file is removed
                        // straight away.
                        if (isFinishing()) {
                            deleteTempFile();
                            return;
                        }
                        if (fileSaved) {
                            // The file is shown before pdfReady is set, so sharing only becomes
                            // possible once rendering has been requested.
                            showPdf(new File(getBaseContext().getFilesDir(), pdfFileName));
                            setupShareIcon(View.VISIBLE);
                            pdfReady = true;
                        } else {
                            showSnackbar(getString(R.string.error_in_fetching_document));
                        }
                    }
                };
        decodePDFTask.execute();
    }

    /**
     * Builds a send intent for the saved file with MIME type application/pdf and opens it through
     * a chooser.
     */
    private void sharePdf() {
        // Sharing needs a saved file; pdfReady stays false until the save completes.
        if (!pdfReady || pdfFileName == null) {
            showSnackbar(getString(R.string.cannot_share_the_document));
            return;
        }
        DebugLogger.logWarning(TAG, "PDF Path " + pdfFileName);
        Intent intent = ApiLogFileUtils.createSendIntentForFileName(this,
                pdfFileName, "application/pdf");
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.share_pdf_file)));
        } catch (Exception e) {
            DebugLogger.logError(TAG, "Error ");
            showSnackbar(getString(R.string.no_app_found_to_share_this_document));
        }
    }

}
