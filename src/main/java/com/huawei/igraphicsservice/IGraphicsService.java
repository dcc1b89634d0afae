/*
 * Binder interface that requests a library path for one string argument. Stub.asInterface returns
 * the local implementation when the binder is in the same process; otherwise it wraps the binder
 * in Proxy. Proxy writes the string into a Parcel, sends transaction code 1, then reads back an
 * exception status followed by the result string. If transact reports the call as unhandled and a
 * default implementation exists, the call goes to that implementation instead.
 */
package com.huawei.igraphicsservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IGraphicsService
  extends IInterface
{
  public abstract String getLibraryPath(String paramString)
    throws RemoteException;

  public static abstract class Stub extends Binder
    implements IGraphicsService
  {
    public static IGraphicsService asInterface(IBinder paramIBinder)
    {
      if (paramIBinder == null)
        return null;
      // This descriptor is the same string that Proxy.getLibraryPath writes as the interface
      // token.
      IInterface localIInterface = paramIBinder.queryLocalInterface("com.huawei.igraphicsservice.IGraphicsService");
      if ((localIInterface != null) && ((localIInterface instanceof IGraphicsService)))
        return (IGraphicsService)localIInterface;
      return new Proxy(paramIBinder);
    }

    public static IGraphicsService getDefaultImpl()
    {
      return Stub.Proxy.sDefaultImpl;
    }

    private static class Proxy
      implements IGraphicsService
    {
      /**
       * Fallback that getLibraryPath consults only when transact returns false.
       */
      public static IGraphicsService sDefaultImpl;
      private IBinder mRemote;

      Proxy(IBinder paramIBinder)
      {
        this.mRemote = paramIBinder;
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public String getLibraryPath(String paramString)
        throws RemoteException
      {
        Parcel localParcel1 = Parcel.obtain();
        Parcel localParcel2 = Parcel.obtain();
        try
        {
          localParcel1.writeInterfaceToken("com.huawei.igraphicsservice.IGraphicsService");
          localParcel1.writeString(paramString);
          // If transact returns false but no fallback exists, execution falls through to
          // readException and readString on the reply parcel.
          if ((!this.mRemote.transact(1, localParcel1, localParcel2, 0)) && (Stub.getDefaultImpl() != null))
          {
            String str2 = Stub.getDefaultImpl().getLibraryPath(paramString);
            return str2;
          }
          // Rethrows any exception recorded in the reply before the result string is read, so the
          // two reads must stay in this order.
          localParcel2.readException();
          String str1 = localParcel2.readString();
          return str1;
        }
        finally
        {
          // Both parcels return to the pool on every path, including the fallback return and
          // thrown exceptions.
          localParcel2.recycle();
          localParcel1.recycle();
        }
      }
    }
  }
}
