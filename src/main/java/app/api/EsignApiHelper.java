/*
 * Fetches e-sign documents for a card through the card services' getEsignDocuments, applies the
 * flowable scheduler step and subscribes the caller's observer; CardApiHelper.getEsignDocuments
 * calls a different service method for the same Card.
 */
package app.api;

import com.raldevan.mobile.VelleVel;
import com.raldevan.mobile.api.models.EsignDocumentsResponse;
import com.raldevan.mobile.api.models.cards.Card;

import app.logging.SchedulerTransformers;

import io.reactivex.observers.DisposableSingleObserver;

public class EsignApiHelper extends BaseApiHelper {

    EsignApiHelper(VelleVel velleVel) {
        super(velleVel);
    }

    public void getEsignDocuments(Card request, DisposableSingleObserver<EsignDocumentsResponse> observer) {
        getCardServices().getEsignDocuments(request)
                .compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(observer);
    }
}
