/*
 * Extends the shared response handling to build a PkPass from the data of a successful reply. The
 * pass stays null otherwise.
 */
package com.elmeza.driverconnect.network.legacy;

import com.elmeza.driverconnect.domainobjects.legacy.PkPass;

import org.apache.http.HttpResponse;

public class PkPassResponse extends DriverConnectResponse {


    private PkPass mPkPass;

    public PkPassResponse() {
        super();
    }

    /**
     * The superclass call must come first, since it sets the status and data checked here.
     */
    @Override
    public void handleResponse(HttpResponse response) {
        super.handleResponse(response);

        if(getResponseStatus() == ResponseStatus.OK) {
            setPkPass(PkPass.fromJson(getData()));
        }
    }


    public void setPkPass(PkPass pkPass){
        mPkPass = pkPass;
    }

    public PkPass getPkPass(){return mPkPass;}
}
