/*
 * Receives the Retrofit result of the visit request for SetupVisitJob. A visit with a non-blank
 * hash becomes the static visit token in UdemyAPIRequestInterceptor, is saved to shared
 * preferences and updates the visit refresh timer; the visitor hash and country id are stored too
 * when present.
 */
package unnamed;

import com.veltaren.android.client.helper.UdemyAPIRequestInterceptor;
import com.veltaren.android.dao.model.Visit;
import com.veltaren.android.helper.L;
import com.veltaren.android.job.SetupVisitJob;

import org.apache.commons.lang3.StringUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VisitSetupCallback implements Callback<Visit> {

    final SetupVisitJob job;

    public VisitSetupCallback(SetupVisitJob job) {
        this.job = job;
    }

    @Override
    public void success(Visit visit, Response response) {
        processVisit(visit, response);
    }

    @Override
    public void failure(RetrofitError error) {
        // Failures are only logged, so the tokens already held stay unchanged.
        L.e(error);
    }

    public void processVisit(Visit visit, Response response) {
        // A null visit or blank hash skips everything, so visitor and country are never stored
        // without a visit hash.
        if (visit != null && StringUtils.isNotBlank(visit.getHash())) {
            UdemyAPIRequestInterceptor.visitToken = visit.getHash();
            job.application.addToSharedPref("com.veltaren.android.sa.transportationRiskAn.visit",
                    UdemyAPIRequestInterceptor.visitToken);
            SetupVisitJob.updateVisitRefreshTimer(job.application);
            // Visitor and country are checked independently; when one is missing, its stored value
            // is not written.
            if (visit.getVisitor() != null
                    && StringUtils.isNotBlank(visit.getVisitor().getHash())) {
                UdemyAPIRequestInterceptor.visitorToken = visit.getVisitor().getHash();
                job.application.addToSharedPref("com.veltaren.android.sa.transportationRiskAn.visitor",
                        UdemyAPIRequestInterceptor.visitorToken);
            }
            if (visit.getCountry() != null && StringUtils.isNotBlank(visit.getCountry().getId())) {
                job.application.addToSharedPref("com.veltaren.android.sa.transportationRiskAn.country", visit.getCountry().getId());
            }
        }
    }
}
