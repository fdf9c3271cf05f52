/*
 * Declares the image endpoints: paged photo lists, reporting, liking and removing photos,
 * keywords, upload config, roles, upload submission and storage keys. Most methods use Retrofit 1
 * annotations and deliver results through a Callback. getFilestackKey uses Retrofit 2 annotations
 * and returns a Call, with its URL given per call through @Url. Because of the mixed imports, bare
 * GET, Body and Query are Retrofit 1 while bare POST, Field and FormUrlEncoded are Retrofit 2, so
 * the Retrofit 1 posts spell out their package.
 */
package re.snapwi.rest;

import java.util.List;

import re.snapwi.io.AmazonS3KeyResponse;
import re.snapwi.io.ConfigResponse;
import re.snapwi.io.ImageResponse;
import re.snapwi.io.Images;
import re.snapwi.io.KeywordsResponse;
import re.snapwi.io.LikeResponse;
import re.snapwi.io.PhotoId;
import re.snapwi.io.PhotoLike;
import re.snapwi.io.PhotoReport;
import re.snapwi.io.ResultResponse;
import re.snapwi.io.RolesResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Query;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ImagesService {

	/**
	 * List endpoints page with limit and offset; user_id selects whose photos are listed.
	 */
	@GET("/profilephotos")
	void getProfileImages(@Query("limit") int limit, @Query("offset") int offset, @Query("user_id") int user_id, Callback<Images> callback);

	@GET("/likedphotos")
	void getLikedPhotos(@Query("limit") int limit, @Query("offset") int offset, @Query("user_id") int user_id, Callback<Images> callback);

	@GET("/photofeed")
	void getFollowingImages(@Query("limit") int limit, @Query("offset") int offset, Callback<Images> callback);

	@GET("/uploads")
	void getUploads(@Query("limit") int limit, @Query("offset") int offset, Callback<Images> callback);

	/**
	 * pricing_tier is sent unchanged as a query parameter.
	 */
	@GET("/gallery")
	void getGalleryPhotos(@Query("limit") int limit, @Query("offset") int offset, @Query("pricing_tier") int pricing_tier, Callback<Images> callback);

	/**
	 * The Java parameter ordering is sent under the name gig_status.
	 */
	@GET("/gigphotos")
	void getGigPhotos(@Query("limit") int limit, @Query("offset") int offset, @Query("gig_id") String gigId, @Query("gig_status") int ordering, Callback<Images> callback);

	@GET("/purchased")
	void getPurchasedPhotos(@Query("limit") int limit, @Query("offset") int offset, Callback<Images> callback);

	@retrofit.http.POST("/reportphoto")
	void reportPhoto(@Body PhotoReport report, Callback<ResultResponse> callback);

	@GET("/keywords")
	void getKeywords(Callback<List<KeywordsResponse>> response);

	@GET("/amazonS3Key")
	void getAmazonS3Key(Callback<AmazonS3KeyResponse> response);

	/**
	 * Sends the JSON upload data as the form field upload_data and returns at once; the reply
	 * comes through the callback.
	 */
	@retrofit.http.FormUrlEncoded
	@retrofit.http.POST("/upload")
	void uploadImage(@retrofit.http.Field("upload_data") String json, Callback<ResultResponse> resultResponseCallback);

	/**
	 * Synchronous form of the same upload: the request runs on the calling thread and the parsed
	 * reply is returned directly.
	 */
	@retrofit.http.FormUrlEncoded
	@retrofit.http.POST("/upload")
	ResultResponse uploadImage(@retrofit.http.Field("upload_data") String json);

	@GET("/uploadconfig")
	void getConfig(@Query("gig_id") String gigId, Callback<ConfigResponse> callback);

	@retrofit.http.POST("/like")
	void likePhoto(@Body PhotoLike like, Callback<LikeResponse> callback);

	@GET("/roles")
	void getRoles(Callback<RolesResponse> callback);

	@GET("/photo")
	void getImage(@Query("photo_id") String photoId, Callback<ImageResponse> callback);

	@retrofit.http.POST("/removephoto")
	void removePhoto(@Body PhotoId photoId, Callback<ResultResponse> resultResponseCallback);

	/**
	 * Retrofit 2 call: filestackUrl is posted as the form field url, and the returned Call sends
	 * nothing until the caller executes or enqueues it.
	 */
	@FormUrlEncoded
	@POST
	Call<FilestackKeyResponse> getFilestackKey(@Field("url") String filestackUrl, @Url String url);
}
