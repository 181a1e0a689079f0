/*
 * Groups static factory methods that each forward their arguments unchanged to one Android
 * platform constructor, so callers get credential, ad selection and media objects through a single
 * method call. The class keeps no state, and the methods need no call order. Several void methods
 * have empty bodies and have no effect when called.
 */
package androidx.credentials;

import android.content.Context;
import android.credentials.ClearCredentialStateException;
import android.credentials.CreateCredentialException;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.service.credentials.BeginCreateCredentialRequest;
import android.service.credentials.BeginGetCredentialOption;
import android.service.credentials.CallingAppInfo;

/**
 * Static factories for platform credential, ad selection and media objects, plus empty placeholder methods.
 */
public abstract class con_2 {
    public static MediaPlayer f(Context context){
        return new MediaPlayer(context);
    }
    /**
     * Passes the ad selection id and config straight to the request constructor; the id stays a
     * long, so nothing is narrowed.
     */
    public static android.adservices.adselection.ReportImpressionRequest a(long adSelectionId,
            android.adservices.adselection.AdSelectionConfig adSelectionConfig){
        return new android.adservices.adselection.ReportImpressionRequest(adSelectionId, adSelectionConfig);
    }
    public static android.credentials.ClearCredentialStateRequest c(Bundle b){
        return new android.credentials.ClearCredentialStateRequest(b);
    }

    /**
     * Builds the exception but does not throw it; the caller must throw the returned object. The
     * type comes first and the message second, as in the platform constructor.
     */
    public static android.credentials.ClearCredentialStateException b(String type, String message){
        return new ClearCredentialStateException(type, message);
    }
    /**
     * Like b, this returns the exception without throwing it, and keeps the argument order type
     * then message.
     */
    public static android.credentials.CreateCredentialException d(String type, String message){
        return new CreateCredentialException(type, message);
    }
    public static android.credentials.GetCredentialException e(String type, String message){
        return new android.credentials.GetCredentialException(type, message);
    }

    public static void q(){

    }

    public static void p(){

    }
    /**
     * The arguments keep the platform constructor's order: package name, request data, then
     * calling app info.
     */
    public static android.service.credentials.BeginCreateCredentialRequest g( java.lang.String callingPackage, android.os.Bundle data, android.service.credentials.CallingAppInfo callingAppInfo){
        return new BeginCreateCredentialRequest(callingPackage, data, callingAppInfo);
    }

    public static void o(){

    }
    public static android.service.credentials.BeginGetCredentialOption h(java.lang.String id, java.lang.String type, android.os.Bundle candidateQueryData){
        return new BeginGetCredentialOption(id, type, candidateQueryData);
    }
    public static void n(){

    }
    /**
     * The package name, signing info and origin go to the CallingAppInfo constructor in the order
     * given.
     */
    public static android.service.credentials.CallingAppInfo i(java.lang.String packageName, android.content.pm.SigningInfo signingInfo, java.lang.String origin){
        return new CallingAppInfo(packageName, signingInfo, origin);
    }


    public static void l(){

    }
    public static void m(){

    }

    public static void k() {

    }

    public static void j() {

    }
}
