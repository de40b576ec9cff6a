/*
 * Starts an iFlytek auto-update check for the app and then clears the SDK download folder on
 * external storage. Both public entry points configure the shared update manager the same way
 * except for update_style, which is notification in one and dialog in the other. Both store the
 * Context in a field that the listener reads later. The listener shows a toast when no update is
 * needed, hands other results to the manager's own update display, and ignores error codes and
 * null results.
 */
package com.torderix.yunshankeji.util.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.iflytek.autoupdate.IFlytekUpdate;
import com.iflytek.autoupdate.IFlytekUpdateListener;
import com.iflytek.autoupdate.UpdateInfo;
import com.iflytek.autoupdate.UpdateType;

import java.io.File;

public class OffLineMapUtils {

    private IFlytekUpdate updManager;
    private Context context;
    /**
     * Reads the context and updManager fields, so it relies on updManager or updManagerHELP having
     * assigned both before autoUpdate is called.
     */
    private IFlytekUpdateListener updateListener = new IFlytekUpdateListener() {
        @Override
        public void onResult(int errorcode, UpdateInfo result) {
            if (errorcode == 0) {
                if (result != null) {
                    if (result.getUpdateType() == UpdateType.NoNeed) {
                        Toast.makeText( context,"已经是最新版本！",Toast.LENGTH_SHORT).show();
                    } else {
                        //显示升级信息
                        updManager.showUpdateInfo(context, result);
                    }
                }
            }
        }
    };

    public void updManager(final Context context) {
        this.context=context;
        updManager = IFlytekUpdate.getInstance(context);
        updManager.setDebugMode(true);
        updManager.setParameter("update_wifi", "true");
        updManager.setParameter("update_icon", "false");
        updManager.setParameter("update_style", "notification");

        updManager.autoUpdate(context, updateListener);

        // filePath stays empty when external storage is not mounted, and the emptiness check below
        // then skips the deletion.
        String filePath = "";
        if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState())) {
            filePath = Environment.getExternalStorageDirectory()+"/download/iFlyUpdate";

        }
        if(!TextUtils.isEmpty(filePath))
        {
            File file = new File(filePath);
            delFile(file);
        }

    }


    /**
     * Same steps as updManager, except that update information is presented as a dialog.
     */
    public void updManagerHELP(final Context context){
        this.context=context;
        updManager = IFlytekUpdate.getInstance(context);
        updManager.setDebugMode(true);
        updManager.setParameter("update_wifi", "true");
        updManager.setParameter("update_icon", "false");
        updManager.setParameter("update_style", "dialog");

        updManager.autoUpdate(context, updateListener);

        String filePath = "";
        if (Environment.MEDIA_MOUNTED.equalsIgnoreCase(Environment.getExternalStorageState())) {
            filePath = Environment.getExternalStorageDirectory()+"/download/iFlyUpdate";

        }
        if(!TextUtils.isEmpty(filePath))
        {
            File file = new File(filePath);
            delFile(file);
        }

    }

    /**
     * 递归删除文件夹
     * @param deleteFile 要删除的文件夹的所在位置
     */
    private void delFile(File deleteFile) {
        // Deletes depth-first, removing children before their directory, since java.io.File.delete
        // fails on a non-empty directory. Return values of delete are not checked, so a failed
        // removal goes unreported.
        if (deleteFile.exists() == false) {
            return;
        } else {
            if (!deleteFile.isDirectory()) {
                deleteFile.delete();
                return;
            }
            if (deleteFile.isDirectory()) {
                File[] files = deleteFile.listFiles();
                if(files!=null) {
                    if (files.length > 0) {
                        for (File file : files) {
                            delFile(file);
                        }
                        deleteFile.delete();
                    } else {
                        deleteFile.delete();
                    }
                }else{
                    // listFiles returns null on an I/O error; the directory delete is still
                    // attempted.
                    deleteFile.delete();
                }
            }
        }
    }
}
