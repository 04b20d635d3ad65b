/*
 * Defines the eleven calls that CustomTabsCallbackProxy and CustomTabsCallbackStub share, plus the
 * descriptor string both sides write and check to identify the interface.
 */
package customtabs;

import android.net.Uri;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICustomTabsCallback extends IInterface {
   /**
    * Built by replacing '$' with '.'; proxy and stub both use this constant, so a mismatch would
    * make enforceInterface reject every call.
    */
   String A8 = "android$support$customtabs$ICustomTabsCallback".replace('$', '.');

   void a(int navBarThickness, int maxHeight, int minHeight, int maxWidth, int minWidth, Bundle extras) throws RemoteException;

   void k(int resizeStatus, int height, Bundle extras) throws RemoteException;

   void C(String callbackName, Bundle extras) throws RemoteException;

   Bundle c(String callbackName, Bundle args) throws RemoteException;

   void V(Bundle extras) throws RemoteException;

   void m(int navigationEvent, Bundle extras) throws RemoteException;

   void U(String message, Bundle extras) throws RemoteException;

   void Q(Bundle extras) throws RemoteException;

   void N(Bundle args) throws RemoteException;

   void W(int relationship, Uri requestedOrigin, boolean result, Bundle extras) throws RemoteException;

   void E(Bundle args) throws RemoteException;
}
