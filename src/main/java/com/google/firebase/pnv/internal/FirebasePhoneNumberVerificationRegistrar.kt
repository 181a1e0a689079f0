/*
 * Registers with the Firebase component system a single component that supplies
 * PhoneNumberVerification and requires FirebaseApp. When the container resolves it, the factory
 * fetches the app. It then builds the implementation from the app context, a Play services API
 * client, a Credential Manager, a new ClientKey, and the app's application id and API key.
 */
package com.google.firebase.pnv.internal

import androidx.annotation.Keep
import androidx.credentials.CredentialManager

import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.GoogleApi
import com.google.firebase.components.ComponentRegistrar

import registry.Component
import registry.Dependency

import firebase.FirebaseApp

import fpnv.internal.ClientKey
import fpnv.internal.FirebasePhoneNumberVerificationImpl
import fpnv.internal.PhoneNumberVerification
import fpnv.internal.VerificationApiClient
import pnv.VerificationApi

@Keep
class FirebasePhoneNumberVerificationRegistrar : ComponentRegistrar {
  override fun getComponents(): List<Component<*>> {
    return listOf(
      Component.builder(PhoneNumberVerification::class.java)
        .add(Dependency.required(FirebaseApp::class.java))
        .factory { container ->
          // Builds the verification client from the app's context and options.
          val firebaseApp = container.get(FirebaseApp::class.java)
          FirebasePhoneNumberVerificationImpl(
            firebaseApp.applicationContext,
            VerificationApiClient(
              firebaseApp.applicationContext,
              VerificationApi.API,
              Api.ApiOptions.NO_OPTIONS,
              GoogleApi.Settings.DEFAULT_SETTINGS,
            ),
            CredentialManager.create(firebaseApp.applicationContext),
            ClientKey(),
            firebaseApp.options.applicationId,
            firebaseApp.options.apiKey,
          )
        }
        .build(),
    )
  }
}
