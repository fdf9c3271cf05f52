/*
 * Retrofit 1 interface for account endpoints: creating an account, fetching a login token,
 * requesting a password reset, reading the current user's info and linking a Facebook account.
 * Each method returns void and delivers the parsed reply or a RetrofitError to the given Callback.
 */
package re.snapwi.rest;

import re.snapwi.io.AccountEmail;
import re.snapwi.io.AccountResponse;
import re.snapwi.io.CreateAccount;
import re.snapwi.io.FacebookLink;
import re.snapwi.io.LoginToken;
import re.snapwi.io.MyInfoResponse;
import re.snapwi.io.ResultResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface AccountService {

	@POST("/createaccount")
	void createAccount(@Body CreateAccount account, Callback<AccountResponse> callback);

	@GET("/token")
	void getLoginToken(Callback<LoginToken> callback);

	@POST("/forgotpassword")
	void forgotPassword(@Body AccountEmail email, Callback<ResultResponse> callback);

	/**
	 * version and build travel as query parameters of the GET request.
	 */
	@GET("/myinfo")
	void getMyInfo(@Query("version") String version, @Query("build") String build, Callback<MyInfoResponse> callback);

	@POST("/associatefacebook")
	void associateFacebook(@Body FacebookLink link, Callback<ResultResponse> callback);
}
