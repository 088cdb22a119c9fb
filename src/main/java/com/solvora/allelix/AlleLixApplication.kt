package com.solvora.allelix

import android.app.Application
import android.app.backup.BackupManager
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import com.solvora.allelix.dao.Aquarium
import com.solvora.allelix.dao.DaoMaster
import com.solvora.allelix.dao.DaoSession
import java.io.File
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/**
 * Opens the database through ProductionDbOpenHelper, hands out the DaoSession and keeps the
 * aquarium the user works on.
 */
class AlleLixApplication : Application() {

    val daoSession: DaoSession by lazy {
        DaoMaster(ProductionDbOpenHelper(this, DATABASE_NAME, null).writableDatabase).newSession()
    }

    val backupManager: BackupManager by lazy { BackupManager(this) }

    /**
     * Until one is chosen, the first stored aquarium; null while there is none.
     */
    var currentAquarium: Aquarium? = null
        get() {
            if (field == null) {
                field = daoSession.aquariumDao.queryBuilder().limit(1).unique()
            }
            return field
        }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // ImageUtils shows every photo through Universal Image Loader, which is set up once here.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this))
    }

    fun getStorageDir(name: String): File {
        val dir = File(filesDir, name)
        dir.mkdirs()
        return dir
    }

    /**
     * TLS for the backend: trusts the certificates in the keystore res/raw/truststore (PKCS12), opened
     * with GlobalConstants.KEYSTORE_PASSWORD.
     */
    @Throws(KeyManagementException::class, NoSuchAlgorithmException::class)
    fun getSSLContextInstance(): SSLContext {
        val keyStore = KeyStore.getInstance("PKCS12")
        resources.openRawResource(R.raw.truststore).use { keyStore.load(it, GlobalConstants.KEYSTORE_PASSWORD) }
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        trustManagerFactory.init(keyStore)
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, trustManagerFactory.trustManagers, null)
        return sslContext
    }

    /**
     * Deletes what the user stored (aquariums and all that hangs on them); the catalogue stays.
     */
    fun resetData() {
        daoSession.runInTx {
            daoSession.aquariumDao.deleteAll()
            daoSession.inhabitantDao.deleteAll()
            daoSession.invertebrateDao.deleteAll()
            daoSession.plantDao.deleteAll()
            daoSession.coralDao.deleteAll()
            daoSession.componentDao.deleteAll()
            daoSession.taskDao.deleteAll()
            daoSession.costDao.deleteAll()
            daoSession.diaryDao.deleteAll()
            daoSession.photoDao.deleteAll()
            daoSession.waterConditionDao.deleteAll()
        }
        daoSession.clear()
        currentAquarium = null
    }

    companion object {
        /** The file AlleLixBackupAgent backs up. */
        const val DATABASE_NAME = "aquarium_manager.db"

        private lateinit var instance: AlleLixApplication

        @JvmStatic
        fun getInstance(): AlleLixApplication = instance
    }
}
