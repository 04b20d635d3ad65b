/*
 * Client side of a Binder interface. Each ICustomTabsCallback method writes the interface
 * descriptor and its arguments into a fresh Parcel and sends it to the remote IBinder under a
 * fixed transaction code. Most calls are one-way (flag 1, no reply parcel) and return at once. c,
 * V and U wait for a reply, rethrow any remote exception and, for c, read back a Bundle. The write
 * order in each method must match the reads in CustomTabsCallbackStub.onTransact for the same
 * code, and every Parcel is recycled in a finally block.
 */
package customtabs;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import parcels.ParcelHelper;

public final class CustomTabsCallbackProxy implements ICustomTabsCallback {
   /**
    * Must be set before any call; asInterface sets it when it wraps a binder that is not local.
    */
   public IBinder remote;

   @Override
   public IBinder asBinder() {
      return this.remote;
   }

   @Override
   public void a(int orientation, int activityWidth, int activityHeight, int deviceWidth, int deviceHeight, Bundle extras) throws RemoteException {
      Parcel data = Parcel.obtain();

      try {
         // The descriptor goes first so that the stub's enforceInterface accepts the call.
         data.writeInterfaceToken(ICustomTabsCallback.A8);
         data.writeInt(orientation);
         data.writeInt(activityWidth);
         data.writeInt(activityHeight);
         data.writeInt(deviceWidth);
         data.writeInt(deviceHeight);
         ParcelHelper.writeTyped(data, extras, 0);
         // Code 10 is sent with FLAG_ONEWAY (1) and no reply parcel, so a failure on the remote
         // side is not reported back here.
         this.remote.transact(10, data, null, 1);
      } finally {
         data.recycle();
      }
   }

   @Override
   public void k(int resizeStatus, int height, Bundle extras) throws RemoteException {
      Parcel data = Parcel.obtain();

      try {
         data.writeInterfaceToken(ICustomTabsCallback.A8);
         data.writeInt(resizeStatus);
         data.writeInt(height);
         ParcelHelper.writeTyped(data, extras, 0);
         // One-way code 8: a resize status, a height and the extras.
         this.remote.transact(8, data, null, 1);
      } finally {
         data.recycle();
      }
   }

   @Override
   public void C(String callbackName, Bundle extras) throws RemoteException {
      Parcel data = Parcel.obtain();

      try {
         data.writeInterfaceToken(ICustomTabsCallback.A8);
         data.writeString(callbackName);
         ParcelHelper.writeTyped(data, extras, 0);
         // One-way code 3: the name is written before the Bundle, which is the order the stub
         // reads them in.
         this.remote.transact(3, data, null, 1);
      } finally {
         data.recycle();
      }
   }

   @Override
   public Bundle c(String callbackName, Bundle args) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken(ICustomTabsCallback.A8);
         data.writeString(callbackName);
         ParcelHelper.writeTyped(data, args, 0);
         // Synchronous code 7: readException rethrows any exception the remote side wrote, before
         // the Bundle result is read.
         this.remote.transact(7, data, reply, 0);
         reply.readException();
         Bundle result = (Bundle)ParcelHelper.readTyped(reply, Bundle.CREATOR);
         return result;
      } finally {
         // Both parcels are recycled even when transact or readException throws.
         reply.recycle();
         data.recycle();
      }
   }

   @Override
   public void V(Bundle extras) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken(ICustomTabsCallback.A8);
         ParcelHelper.writeTyped(data, extras, 0);
         // Blocking code 4; the reply is used only to surface a remote exception.
         this.remote.transact(4, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   @Override
   public void m(int navigationEvent, Bundle extras) throws RemoteException {
      Parcel data = Parcel.obtain();

      try {
         data.writeInterfaceToken(ICustomTabsCallback.A8);
         data.writeInt(navigationEvent);
         ParcelHelper.writeTyped(data, extras, 0);
         this.remote.transact(2, data, null, 1);
      } finally {
         data.recycle();
      }
   }

   @Override
   public void U(String message, Bundle extras) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();

      try {
         data.writeInterfaceToken(ICustomTabsCallback.A8);
         data.writeString(message);
         ParcelHelper.writeTyped(data, extras, 0);
         // Blocking code 5, handled the same way as V.
         this.remote.transact(5, data, reply, 0);
         reply.readException();
      } finally {
         reply.recycle();
         data.recycle();
      }
   }

   @Override
   public void Q(Bundle extras) throws RemoteException {
      Parcel data = Parcel.obtain();

      try {
         data.writeInterfaceToken(ICustomTabsCallback.A8);
         ParcelHelper.writeTyped(data, extras, 0);
         // One-way code 12, carrying only the Bundle.
         this.remote.transact(12, data, null, 1);
      } finally {
         data.recycle();
      }
   }

   @Override
   public void N(Bundle args) throws RemoteException {
      Parcel data = Parcel.obtain();

      try {
         data.writeInterfaceToken(ICustomTabsCallback.A8);
         ParcelHelper.writeTyped(data, args, 0);
         // One-way code 11, carrying only the Bundle.
         this.remote.transact(11, data, null, 1);
      } finally {
         data.recycle();
      }
   }

   @Override
   public void W(int relationship, Uri requestedOrigin, boolean result, Bundle extras) throws RemoteException {
      Parcel data = Parcel.obtain();

      try {
         data.writeInterfaceToken(ICustomTabsCallback.A8);
         data.writeInt(relationship);
         // The Uri is written between the two ints. The boolean is sent as 1 or 0 because the stub
         // reads it back as an int and compares it with zero.
         ParcelHelper.writeTyped(data, requestedOrigin, 0);
         data.writeInt(result ? 1 : 0);
         ParcelHelper.writeTyped(data, extras, 0);
         this.remote.transact(6, data, null, 1);
      } finally {
         data.recycle();
      }
   }

   @Override
   public void E(Bundle args) throws RemoteException {
      Parcel data = Parcel.obtain();

      try {
         data.writeInterfaceToken(ICustomTabsCallback.A8);
         ParcelHelper.writeTyped(data, args, 0);
         // One-way code 9, carrying only the Bundle.
         this.remote.transact(9, data, null, 1);
      } finally {
         data.recycle();
      }
   }
}
