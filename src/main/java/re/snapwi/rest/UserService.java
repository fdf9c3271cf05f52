/*
 * Declares the REST calls for the signed-in user as a Retrofit interface. Retrofit builds the
 * implementation and turns each method's annotations into an HTTP request. Every method that takes
 * a Callback runs asynchronously and hands its parsed response or error to that callback.
 * registerDevice is the one call without a callback, so it returns its parsed result directly on
 * the calling thread.
 */
package re.snapwi.rest;

import re.snapwi.io.CommentResponse;
import re.snapwi.io.Comments;
import re.snapwi.io.GigResponse;
import re.snapwi.io.Gigs;
import re.snapwi.io.Leaderboard;
import re.snapwi.io.LevelInfo;
import re.snapwi.io.PaymentToken;
import re.snapwi.io.PhotoStyles;
import re.snapwi.io.Photographers;
import re.snapwi.io.ProfileResponse;
import re.snapwi.io.Profiles;
import re.snapwi.io.ReportComment;
import re.snapwi.io.ResultResponse;
import re.snapwi.io.UserId;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Service methods for interacting with current user.
 */

public interface UserService {

    /**
     * The update is sent as one form-encoded field holding an already serialised string, so the
     * caller builds the payload.
     */
    @POST("/updateaccount")
    @FormUrlEncoded
    void updateAccount(@Field("update_data") String updateData,
                       Callback<ResultResponse> callback);

    /**
     * Pages with limit and offset as query parameters; a next page passes an offset raised by the
     * previous limit.
     */
    @GET("/gigs")
    void getGigs(@Query("sort") String sort,
                @Query("limit") int limit,
                @Query("offset") int offset,
                Callback<Gigs> callback);

    @GET("/gig")
    void getGig(@Query("gig_id") String gigId,
                Callback<GigResponse> callback);

    /**
     * Unlike the form calls, the UserId object is sent as the request body by Retrofit's
     * converter.
     */
    @POST("/follow")
    void followUser(@Body UserId userId,
                           Callback<ResultResponse> callback);

    @POST("/unfollow")
    void unfollowUser(@Body UserId userId,
                              Callback<ResultResponse> callback);

    @GET("/token")
    void getPaymentToken(Callback<PaymentToken> callback);

    /**
     * Returns its result instead of taking a Callback, so the calling thread waits for the network
     * round trip.
     */
    @FormUrlEncoded
    @POST("/device")
    ResultResponse registerDevice(@Field("device_data") String deviceData);

    @GET("/photographers")
    void getPhotographers(@Query("sort") String sort,
                         @Query("limit") int limit,
                         @Query("offset") int offset,
                         Callback<Photographers> callback);
    /**
     * Its parameter order is limit, offset, sort, query, unlike getGigs and getPhotographers, so
     * positional arguments must match this order.
     */
    @GET("/leaderboard")
    void getLeaderboard(@Query("limit") int limit,
                          @Query("offset") int offset,
                          @Query("sort") String sort,
                          @Query("query") String query,
                          Callback<Leaderboard> callback);

    /**
     * A null profileId leaves user_id out of the query, because Retrofit drops null query values.
     */
    @GET("/profile")
    void getProfile(@Query("user_id") Integer profileId,
                          Callback<ProfileResponse> callback);

    @GET("/followers")
    void getFollowers(@Query("limit") int limit,
            @Query("offset") int offset,
            @Query("user_id") Integer profileId,
            Callback<Profiles> callback);

    @GET("/following")
    void getFollowing(@Query("limit") int limit,
            @Query("offset") int offset,
            @Query("user_id") Integer profileId,
            Callback<Profiles> callback);

    /**
     * Needs no parameters and reuses the GigResponse type for its reply.
     */
    @GET("/brand")
    void getSuggestedBrand(
                       Callback<GigResponse> callback);

    @GET("/metainfo")
    void getStyles(Callback<PhotoStyles> callback);

    /**
     * A gig's comments are fetched per thread_type, paged by limit and offset.
     */
    @GET("/comments")
    void getGigComments(@Query("limit") int limit,
                        @Query("offset") int offset,
                        @Query("gig_id") String gigId,
                        @Query("thread_type") String threadType,
                        Callback<Comments> callback);

    /**
     * The comment payload travels as a single serialised form field next to its thread type.
     */
    @FormUrlEncoded
    @POST("/comment")
    void postGigComment(@Field("data") String commentData,
                        @Field("thread_type") String threadType,
                        Callback<CommentResponse> callback);

    /**
     * Like follow and unfollow, the report is sent as a converter-serialised body.
     */
    @POST("/reportcomment")
    void reportComment(@Body ReportComment reportComment,
                        Callback<ResultResponse> callback);

    /**
     * Takes only a callback; the request carries no query or body of its own.
     */
    @GET("/levelinfo")
    void getLevelInfo(
        Callback<LevelInfo> callback);
}
