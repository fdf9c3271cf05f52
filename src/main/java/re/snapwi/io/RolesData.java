/*
 * Holds fifteen boolean role and permission flags for a user, each exposed read-only through its
 * own getter with no setters. None has @SerializedName, so under Gson's default naming each flag
 * maps to a JSON key spelled exactly like its field, including the upper-case FTPUpload and PM. A
 * flag missing from the data keeps Java's default of false, so callers cannot tell an absent role
 * from a denied one.
 */
package re.snapwi.io;

public class RolesData {

    private boolean admin;
    private boolean curate;
    private boolean influencer;
    private boolean gigCreator;
    private boolean waivePreAuth;
    private boolean enterpriseBuyer;
    private boolean partner;
    private boolean compDownload;
    private boolean massUpload;
    private boolean FTPUpload;
    private boolean collectionsCompDownload;
    private boolean copyrightBuyout;
    private boolean gigCollection;
    private boolean purchaseByCart;
    private boolean PM;

    public boolean isAdmin() {
        return admin;
    }

    public boolean isCurate() {
        return curate;
    }

    public boolean isInfluencer() {
        return influencer;
    }

    public boolean isGigCreator() {
        return gigCreator;
    }

    public boolean isWaivePreAuth() {
        return waivePreAuth;
    }

    public boolean isEnterpriseBuyer() {
        return enterpriseBuyer;
    }

    public boolean isPartner() {
        return partner;
    }

    public boolean isCompDownload() {
        return compDownload;
    }

    public boolean isMassUpload() {
        return massUpload;
    }

    public boolean isFTPUpload() {
        return FTPUpload;
    }

    public boolean isCollectionsCompDownload() {
        return collectionsCompDownload;
    }

    public boolean isCopyrightBuyout() {
        return copyrightBuyout;
    }

    public boolean isGigCollection() {
        return gigCollection;
    }

    public boolean isPurchaseByCart() {
        return purchaseByCart;
    }

    public boolean isPM() {
        return PM;
    }
}
