/*
 * Server side of the same interface: a Binder whose onTransact decodes each incoming Parcel by
 * transaction code and calls the matching abstract method, which a subclass implements.
 * asInterface returns the object directly when the binder lives in this process and otherwise
 * wraps the binder in CustomTabsCallbackProxy.
 */
package customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import parcels.ParcelHelper;

public abstract class CustomTabsCallbackStub extends Binder implements ICustomTabsCallback {
   public static ICustomTabsCallback asInterface(IBinder binder) {
      if (binder != null) {
         // queryLocalInterface returns an object only when one was attached locally under this
         // descriptor, and null for a binder from another process.
         IInterface local = binder.queryLocalInterface(ICustomTabsCallback.A8);
         if (local != null && local instanceof ICustomTabsCallback) {
            return (ICustomTabsCallback)local;
         } else {
            CustomTabsCallbackProxy proxy = new CustomTabsCallbackProxy();
            ((CustomTabsCallbackProxy)proxy).remote = binder;
            return proxy;
         }
      } else {
         // A null binder gives null rather than a proxy.
         return null;
      }
   }

   @Override
   public IBinder asBinder() {
      return this;
   }

   @Override
   public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      String descriptor = ICustomTabsCallback.A8;
      // Only codes in the user range, 1 to 0xFFFFFF, are checked against the descriptor; system
      // codes such as INTERFACE_TRANSACTION carry no token.
      if (code >= 1 && code <= 16777215) {
         data.enforceInterface(descriptor);
      }

      // INTERFACE_TRANSACTION: reply with the interface descriptor
      if (code == 1598968902) {
         reply.writeString(descriptor);
         return true;
      } else {
         switch(code) {
            case 2:
               this.m(data.readInt(), (Bundle)ParcelHelper.readTyped(data, Bundle.CREATOR));
               return true;
            case 3:
               this.C(data.readString(), (Bundle)ParcelHelper.readTyped(data, Bundle.CREATOR));
               return true;
            case 4:
               this.V((Bundle)ParcelHelper.readTyped(data, Bundle.CREATOR));
               // Only the synchronous codes 4, 5 and 7 write a reply header, which matches the
               // proxy's readException calls; one-way codes leave reply untouched.
               reply.writeNoException();
               return true;
            case 5:
               this.U(data.readString(), (Bundle)ParcelHelper.readTyped(data, Bundle.CREATOR));
               reply.writeNoException();
               return true;
            case 6:
               // Reads in the proxy's write order: an int, the Uri, an int turned into the
               // boolean, then the Bundle.
               this.W(data.readInt(), (Uri)ParcelHelper.readTyped(data, Uri.CREATOR), data.readInt() != 0, (Bundle)ParcelHelper.readTyped(data, Bundle.CREATOR));
               return true;
            case 7:
               Bundle result = this.c(data.readString(), (Bundle)ParcelHelper.readTyped(data, Bundle.CREATOR));
               reply.writeNoException();
               ParcelHelper.writeTyped(reply, result, 1);
               return true;
            case 8:
               this.k(data.readInt(), data.readInt(), (Bundle)ParcelHelper.readTyped(data, Bundle.CREATOR));
               return true;
            case 9:
               this.E((Bundle)ParcelHelper.readTyped(data, Bundle.CREATOR));
               return true;
            case 10:
               // Five ints, then the Bundle, in the proxy's write order for code 10.
               this.a(data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt(), (Bundle)ParcelHelper.readTyped(data, Bundle.CREATOR));
               return true;
            case 11:
               this.N((Bundle)ParcelHelper.readTyped(data, Bundle.CREATOR));
               return true;
            case 12:
               this.Q((Bundle)ParcelHelper.readTyped(data, Bundle.CREATOR));
               return true;
            default:
               // Any other code goes to Binder.onTransact, which handles the remaining system
               // codes and otherwise returns false.
               return super.onTransact(code, data, reply, flags);
         }
      }
   }
}
