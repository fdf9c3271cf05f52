/*
 * Retrofit 1 interface that asks for a file's metadata by id, sending the two Boolean flags as
 * width and height query parameters.
 */
package re.snapwi.rest;

import re.snapwi.io.PhotoDimens;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface FilepickerService {
	@GET("/{fileId}/metadata")
	void getPhotoInfo(@Path("fileId") String fileId, @Query("width") Boolean returnWidth, @Query("height") Boolean returnHeight, Callback<PhotoDimens> callback);
}
