package ir.meldedex.datausage;

import ir.meldedex.datausage.repository.model.TopUpResponse;
import ir.meldedex.datausage.repository.model.initializeDataResponse;

import l.w.l_2;

public interface DataUsageApi {

    /**
     * Takes no arguments, unlike the other three calls.
     */
    @l.w.e_2("initializeData")
    l.b<initializeDataResponse> initialize();

    /**
     * topUp, buyProduct and internetRecharge share the same ten trailing parameters. Only the path
     * and the first parameter differ.
     */
    @l.w.d_2
    @l_2("topup")
    l.b<TopUpResponse> topUp(@l.w.b("type") String type,
                             @l.w.b("amount") String amount,
                             @l.w.b("cellphone") String cellphone,
                             @l.w.b("email") String email,
                             @l.w.b("webserviceId") String webserviceId,
                             @l.w.b("redirectUrl") String redirectUrl,
                             @l.w.b("issuer") String issuer,
                             @l.w.b("redirectToPage") String redirectToPage,
                             @l.w.b("scriptVersion") String scriptVersion,
                             @l.w.b("firstOutputType") String firstOutputType,
                             @l.w.b("secondOutputType") String secondOutputType
    );

    /**
     * Returns the same TopUpResponse type as topUp, so one handler can process either reply.
     */
    @l.w.d_2
    @l_2("BuyProduct")
    l.b<TopUpResponse> buyProduct(@l.w.b("productId") String productId,
                                  @l.w.b("cellphone") String cellphone,
                                  @l.w.b("email") String email,
                                  @l.w.b("webserviceId") String webserviceId,
                                  @l.w.b("redirectUrl") String redirectUrl,
                                  @l.w.b("issuer") String issuer,
                                  @l.w.b("redirectToPage") String redirectToPage,
                                  @l.w.b("scriptVersion") String scriptVersion,
                                  @l.w.b("firstOutputType") String firstOutputType,
                                  @l.w.b("secondOutputType") String secondOutputType
    );

    /**
     * Every argument is passed as a String, amounts and ids included. Callers must format numbers
     * themselves.
     */
    @l.w.d_2
    @l_2("internetRecharge")
    l.b<TopUpResponse> internetRecharge(@l.w.b("packageId") String packageId,
                                        @l.w.b("cellphone") String cellphone,
                                        @l.w.b("email") String email,
                                        @l.w.b("webserviceId") String webserviceId,
                                        @l.w.b("redirectUrl") String redirectUrl,
                                        @l.w.b("issuer") String issuer,
                                        @l.w.b("redirectToPage") String redirectToPage,
                                        @l.w.b("scriptVersion") String scriptVersion,
                                        @l.w.b("firstOutputType") String firstOutputType,
                                        @l.w.b("secondOutputType") String secondOutputType
    );
}
