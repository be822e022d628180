/*
 * Receives the service's answer as an incoming binder transaction and turns it into the completion
 * of a TaskSource. Only the transaction code given at construction is handled. For that code the
 * interface token is checked, then a status int and a result string are read in that order. Other
 * codes fall through to Binder's own handling.
 */
package remote;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import tasks.TaskSource;

/**
 * The binder the service answers through: transaction 1 carries a status code and a result
 * string; status 0 completes the task with the result, any other fails it.
 */
public class ResultCallback extends Binder {
    public static final String DESCRIPTOR = "remote.IResultCallback";

    public final int code;
    public final TaskSource taskSource;

    public ResultCallback(int code, TaskSource taskSource) {
        this.code = code;
        this.taskSource = taskSource;
    }

    @Override
    protected boolean onTransact(int transactionCode, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (transactionCode != code) {
            return super.onTransact(transactionCode, data, reply, flags);
        }
        // enforceInterface throws SecurityException when the caller wrote a different descriptor,
        // so nothing is read or completed.
        data.enforceInterface(DESCRIPTOR);
        int status = data.readInt();
        String result = data.readString();
        if (status == 0) {
            taskSource.complete(result);
        } else {
            // Example: status 3 with result "busy" fails the task with RemoteException "Status 3:
            // busy".
            taskSource.completeExceptionally(new RemoteException("Status " + status + ": " + result));
        }
        return true;
    }
}
