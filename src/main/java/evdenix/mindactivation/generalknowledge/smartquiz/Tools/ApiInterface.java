/*
 * Declares the Retrofit endpoints for the quiz backend: account checks and registration, score
 * updates, payment and referral history, support queries, a server date, a monthly event,
 * promoted-app lists and a single general-knowledge question. Most calls post form-encoded fields
 * and expect a Gson JsonObject, while the promoted-app calls are GETs returning a JsonArray. A
 * Retrofit instance built with a base URL and a Gson converter must create the implementation
 * before any call can run.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Tools;

import static evdenix.mindactivation.generalknowledge.smartquiz.Tools.Glob.GKServerDirectory;
import static evdenix.mindactivation.generalknowledge.smartquiz.Tools.Glob.GKServerVersion;
import static evdenix.mindactivation.generalknowledge.smartquiz.Tools.Glob.serverDirectory;
import static evdenix.mindactivation.generalknowledge.smartquiz.Tools.Glob.serverVersion;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ApiInterface {

    /**
     * Annotation values must be compile-time constants, which Glob's final fields allow; here the
     * path becomes "/admin/MindyQiuz/v1/CheckNumberAvailable.php". Retrofit resolves a path
     * beginning with "/" against the host of the base URL, dropping any path the base URL carries.
     */
    @FormUrlEncoded
    @POST(serverDirectory + serverVersion + "/CheckNumberAvailable.php")
    Call<JsonObject> checkNumber(@Field("Number") String Number);

    /**
     * The Java parameters facebookId and countryName are posted under the field names FacebookID
     * and countryName, and these seven names are the keys the request carries.
     */
    @FormUrlEncoded
    @POST(serverDirectory + serverVersion + "/NewUser.php")
    Call<JsonObject> userRegistration(
            @Field("Name") String Name,
            @Field("Email") String Email,
            @Field("EmailUID") String EmailUID,
            @Field("Number") String Number,
            @Field("ReferralCode") String ReferralCode,
            @Field("FacebookID") String facebookId,
            @Field("countryName") String countryName);

    @FormUrlEncoded
    @POST(serverDirectory + serverVersion + "/GetUserLocalData.php")
    Call<JsonObject> setUserLocalData(
            @Field("Name") String Name,
            @Field("Balance") String Balance,
            @Field("Email") String Email,
            @Field("EmailUID") String EmailUID,
            @Field("Number") String Number);

    @FormUrlEncoded
    @POST(serverDirectory + serverVersion + "/GetUserDetails.php")
    Call<JsonObject> getUser(@Field("apicall") String apicall,
                             @Field("Email") String Email,
                             @Field("EmailUID") String EmailUID);

    /**
     * Integer fields are sent as their decimal text; for example, a freeSpin of 3 posts
     * FreeSpin=3.
     */
    @FormUrlEncoded
    @POST(serverDirectory + serverVersion + "/AddScore.php")
    Call<JsonObject> addSpinNumber(@Field("Email") String Email,
                                   @Field("EmailUID") String EmailUID,
                                   @Field("RandomNumber") Integer RandomNumber,
                                   @Field("FreeSpin") Integer freeSpin,
                                   @Field("RewardSlot") Integer rewardSlot,
                                   @Field("RewardSpin") Integer rewardSpin);

    @FormUrlEncoded
    @POST(serverDirectory + serverVersion + "/ViewUserPaymentRequest.php")
    Call<JsonObject> getPaymentHistory(@Field("Email") String Email,
                                       @Field("EmailUID") String EmailUID);

    @FormUrlEncoded
    @POST(serverDirectory + serverVersion + "/AllPayHistory.php")
    Call<JsonObject> getAllUserPaymentHistory(@Field("Email") String Email,
                                              @Field("EmailUID") String EmailUID);

    @FormUrlEncoded
    @POST(serverDirectory + serverVersion + "/ReferHistory.php")
    Call<JsonObject> getReferHistory(@Field("Email") String Email,
                                     @Field("EmailUID") String EmailUID,
                                     @Field("ReferralCode") String ReferralCode);


    @FormUrlEncoded
    @POST(serverDirectory + serverVersion + "/AddPaymentRequest.php")
    Call<JsonObject> makePaymentRequest(@Field("Name") String Name,
                                        @Field("Email") String Email,
                                        @Field("EmailUID") String EmailUID,
                                        @Field("Paytm_number") String Paytm_number,
                                        @Field("Payment_approved") String Payment_approved,
                                        @Field("TEZ") Integer TEZ,
                                        @Field("payAmtSlot") Integer payAmtSlot);

    @FormUrlEncoded
    @POST(serverDirectory + serverVersion + "/SendQuery.php")
    Call<JsonObject> sendQuery(@Field("Email") String Email,
                               @Field("EmailUID") String EmailUID,
                               @Field("Subject") String Subject,
                               @Field("Message") String Message);

    @FormUrlEncoded
    @POST(serverDirectory + serverVersion + "/QueryHistoryList.php")
    Call<JsonObject> getQueryHistory(@Field("Email") String Email,
                                     @Field("EmailUID") String EmailUID);

    @POST(serverDirectory + serverVersion + "/GetCurrentDate.php")
    Call<JsonObject> getCurrentDate();

    @FormUrlEncoded
    @POST(serverDirectory + serverVersion + "/MonthlyEvent.php")
    Call<JsonObject> getMonthlyEvent(@Field("Email") String Email,
                                     @Field("EmailUID") String EmailUID);


    /**
     * Unlike the other paths, this one has no leading "/", so Retrofit appends it to the base
     * URL's own path instead of to its host.
     */
    @GET("admin/smartyappdev/EvdeNixDevApplication.php")
    Call<JsonArray> getAllApp();

    @GET("/admin/smartyappdev/StarValleySingleApp.php")
    Call<JsonArray> getSingleApp();

    @GET("/admin/smartyappdev/StarValleyHotApp.php")
    Call<JsonArray> getAllAppHot();

    /**
     * Built from Glob's GK constants, giving "/admin/GkQuestion/v1/getSingleQuestion.php"; unlike
     * the other JsonObject calls, this one is a GET.
     */
    @GET(GKServerDirectory + GKServerVersion + "/getSingleQuestion.php")
    Call<JsonObject> getSingleGKQ();


}
