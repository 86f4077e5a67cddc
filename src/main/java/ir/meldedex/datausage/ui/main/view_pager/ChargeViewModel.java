/*
 * Starts three kinds of paid request through DataUsageApi (a top-up, an internet recharge and a
 * product purchase) and reports each through one shared LiveData of Resource states. Every request
 * method first sets LOADING synchronously, then enqueues the Retrofit call, whose callback posts
 * ERROR on failure or SUCCESS holding the raw Response. All three methods write the same
 * topUpResult, so an observer cannot tell which request a state belongs to and sees only the
 * latest one. The selected-package and charge-price LiveData fields are only created and exposed
 * here, for other code to set and observe.
 */
package ir.meldedex.datausage.ui.main.view_pager;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import ir.meldedex.datausage.App;
import ir.meldedex.datausage.DataUsageApi;
import ir.meldedex.datausage.model.Resource;
import ir.meldedex.datausage.model.ResourceStatus;
import ir.meldedex.datausage.repository.model.ChargePrice;
import ir.meldedex.datausage.repository.model.TopUpResponse;
import ir.meldedex.datausage.repository.room.InternetPackage;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ChargeViewModel extends ViewModel {

    private DataUsageApi apiService;
    /**
     * Shared by buyProduct, buyCharge and payProduct; each state is posted with an empty message
     * string.
     */
    private MutableLiveData<Resource<Response<TopUpResponse>>> topUpResult;
    /**
     * Created empty in the constructor and never set by this class; the getters give other code
     * access to it.
     */
    private MutableLiveData<ChargePrice> chargePrices;
    private MutableLiveData<InternetPackage> selectedPackage;


    @Inject
    public ChargeViewModel(Context context, DataUsageApi apiService) {
        this.apiService = apiService;
        this.topUpResult = new MutableLiveData<>();
        this.chargePrices = new MutableLiveData<>();
        this.selectedPackage = new MutableLiveData<>();

    }

    /**
     * Passes its ten arguments unchanged, in the same order, to apiService.internetRecharge;
     * payProduct takes the same arguments but calls a different endpoint.
     */
    public final void buyProduct(final String productId, final String cellphone, final String email,final String webserviceId,
                               final String redirectUrl, final String issuer, final String redirectToPage, final String scriptVersion,
                               final String firstOutputType, final String secondOutputType) {
        // setValue notifies observers at once but is allowed only on the main thread, so this
        // method has to be called from it.
        topUpResult.setValue((new Resource<>(ResourceStatus.LOADING, null, "")));
        apiService.internetRecharge(productId,cellphone,email,webserviceId, redirectUrl, issuer, redirectToPage, scriptVersion, firstOutputType,secondOutputType ).enqueue(new Callback<TopUpResponse>() {
            @Override
            public void onFailure(Call<TopUpResponse> call, Throwable t) {
                // The Throwable is discarded; observers get only an ERROR status with a null
                // payload.
                topUpResult.postValue((new Resource<>(ResourceStatus.ERROR, null, "")));
            }

            @Override
            public void onResponse(Call<TopUpResponse> call, Response<TopUpResponse> response) {
                // Retrofit calls onResponse for any HTTP reply, error status codes included, so
                // SUCCESS means only that a reply arrived and observers must check the Response
                // itself. postValue is used because it may be called from any thread.
                topUpResult.postValue((new Resource<>(ResourceStatus.SUCCESS, response, "")));
            }
        });
    }



    /**
     * Same LOADING, then ERROR or SUCCESS flow as buyProduct, but it calls apiService.topUp with a
     * type and an amount ahead of the common fields.
     */
    public final void buyCharge (final String type, final String amount, final String cellphone, final String email,final String webserviceId,
                               final String redirectUrl, final String issuer, final String redirectToPage, final String scriptVersion,
                               final String firstOutputType, final String secondOutputType) {
        topUpResult.setValue((new Resource<>(ResourceStatus.LOADING, null, "")));
        apiService.topUp(type, amount, cellphone, email,  webserviceId, redirectUrl, issuer, redirectToPage, scriptVersion, firstOutputType,secondOutputType ).enqueue(new Callback<TopUpResponse>() {
            @Override
            public void onFailure(Call<TopUpResponse> call, Throwable t) {
                topUpResult.postValue((new Resource<>(ResourceStatus.ERROR, null, "")));
            }

            @Override
            public void onResponse(Call<TopUpResponse> call, Response<TopUpResponse> response) {
                topUpResult.postValue((new Resource<>(ResourceStatus.SUCCESS, response, "")));
            }
        });
    }



    @Override
    protected void onCleared() {
        super.onCleared();
        Log.d(App.Companion.getTag(), "ManagerFragmentViewModel is onCleared");
    }


    /**
     * Identical to buyProduct except that it calls apiService.buyProduct; it reports through the
     * same topUpResult.
     */
    public final void payProduct(final String productId, final String cellphone, final String email,final String webserviceId,
                                 final String redirectUrl, final String issuer, final String redirectToPage, final String scriptVersion,
                                 final String firstOutputType, final String secondOutputType) {
        topUpResult.setValue((new Resource<>(ResourceStatus.LOADING, null, "")));
        apiService.buyProduct(productId,cellphone,email,webserviceId, redirectUrl, issuer, redirectToPage, scriptVersion, firstOutputType,secondOutputType ).enqueue(new Callback<TopUpResponse>() {
            @Override
            public void onFailure(Call<TopUpResponse> call, Throwable t) {
                topUpResult.postValue((new Resource<>(ResourceStatus.ERROR, null, "")));
            }

            @Override
            public void onResponse(Call<TopUpResponse> call, Response<TopUpResponse> response) {
                topUpResult.postValue((new Resource<>(ResourceStatus.SUCCESS, response, "")));
            }
        });
    }



    /**
     * Returned as MutableLiveData, so callers can post into it as well as observe it.
     */
    public final MutableLiveData<Resource<Response<TopUpResponse>>> getTopUpResult() {
        return topUpResult;
    }

    public final MutableLiveData<InternetPackage> getSelectedPackage() {
        return selectedPackage;
    }

    public final MutableLiveData<ChargePrice> getChargePrices() {
        return chargePrices;
    }


}
