/*
 * A Retrofit interface with one GET to initializeData and three form-encoded POSTs to topup,
 * BuyProduct and internetRecharge, all of which decode into TopUpResponse. Each method only builds
 * a Call, and nothing is sent until the caller executes or enqueues it. Paths have no leading
 * slash, so they resolve against the base URL the Retrofit instance was built with.
 */
package ir.meldedex.datausage;

import ir.meldedex.datausage.repository.model.TopUpResponse;
import ir.meldedex.datausage.repository.model.initializeDataResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface DataUsageApi {

    /**
     * Takes no parameters, so the request carries no query or body.
     */
    @GET("initializeData")
    Call<initializeDataResponse> initialize();

    @FormUrlEncoded
    @POST("topup")
    Call<TopUpResponse> topUp(@Field("type") String type,
                             @Field("amount") String amount,
                             @Field("cellphone") String cellphone,
                             @Field("email") String email,
                             @Field("webserviceId") String webserviceId,
                             @Field("redirectUrl") String redirectUrl,
                             @Field("issuer") String issuer,
                             @Field("redirectToPage") String redirectToPage,
                             @Field("scriptVersion") String scriptVersion,
                             @Field("firstOutputType") String firstOutputType,
                             @Field("secondOutputType") String secondOutputType
    );

    /**
     * The same trailing fields as topUp, with productId in place of type and amount.
     */
    @FormUrlEncoded
    @POST("BuyProduct")
    Call<TopUpResponse> buyProduct(@Field("productId") String productId,
                                  @Field("cellphone") String cellphone,
                                  @Field("email") String email,
                                  @Field("webserviceId") String webserviceId,
                                  @Field("redirectUrl") String redirectUrl,
                                  @Field("issuer") String issuer,
                                  @Field("redirectToPage") String redirectToPage,
                                  @Field("scriptVersion") String scriptVersion,
                                  @Field("firstOutputType") String firstOutputType,
                                  @Field("secondOutputType") String secondOutputType
    );

    /**
     * The same shape as buyProduct with packageId first; the path's mixed casing is part of the
     * URL the server receives.
     */
    @FormUrlEncoded
    @POST("internetRecharge")
    Call<TopUpResponse> internetRecharge(@Field("packageId") String packageId,
                                        @Field("cellphone") String cellphone,
                                        @Field("email") String email,
                                        @Field("webserviceId") String webserviceId,
                                        @Field("redirectUrl") String redirectUrl,
                                        @Field("issuer") String issuer,
                                        @Field("redirectToPage") String redirectToPage,
                                        @Field("scriptVersion") String scriptVersion,
                                        @Field("firstOutputType") String firstOutputType,
                                        @Field("secondOutputType") String secondOutputType
    );
}
