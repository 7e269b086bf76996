package app.api;

import com.raldevan.mobile.VelleVel;
import com.raldevan.mobile.api.models.EsignDocumentsResponse;
import com.raldevan.mobile.api.models.cards.Card;

import app.logging.SchedulerTransformers;

import io.reactivex.observers.f_2;

public class EsignApiHelper extends BaseApiHelper {

    EsignApiHelper(VelleVel velleVel) {
        super(velleVel);
    }

    /**
     * Results reach only the supplied observer, and nothing is returned. Uses getEsignDocuments,
     * not the getESignDocumentCall used by CardApiHelper.getEsignDocuments.
     */
    public void fetchEsignDocuments(Card request, f_2<EsignDocumentsResponse> observer) {
        getCardServices().getEsignDocuments(request)
                .e(SchedulerTransformers.flowableSchedulers())
                .a(observer);
    }
}
