/*
 * Single-gig fetch result keyed by gig id; hasItem is true only when the success constructor
 * received a non-null Gig.
 */
package re.snapwi.event;

import re.snapwi.io.Gig;

import retrofit.RetrofitError;

public class GigEvent extends ItemEvent {
  private Gig gig;
  private String gigId;

  public GigEvent(Gig gig, String gigId) {
    super(null);

    this.result = gig != null;
    this.gig = gig;
    this.gigId = gigId;
  }

  public boolean matches(String gigId){
    return this.gigId.equals(gigId);
  }

  public GigEvent(RetrofitError error, String gigId) {
    super(error);

    // result keeps its default false here, so hasItem reports no gig.
    this.gigId = gigId;
  }

  public Gig getGig() {
    return gig;
  }
}
