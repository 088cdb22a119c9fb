package com.solvora.allelix

import android.app.Application

class AlleLixApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: AlleLixApplication

        @JvmStatic
        fun getInstance(): AlleLixApplication = instance
    }
}
