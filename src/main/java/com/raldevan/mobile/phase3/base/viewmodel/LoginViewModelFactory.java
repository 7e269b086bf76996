package com.raldevan.mobile.phase3.base.viewmodel;

import android.app.Application;

import com.vellevel.okta.auth.usecases.MintAccessTokenUseCase;
import com.vellevel.okta.auth.usecases.PrimaryAuthenticationUseCase;

import com.raldevan.base.remote.repository.CredOneRepository;

import javax.inject.Provider;

public final class LoginViewModelFactory {
   /**
    * All four arguments go to the constructor in the same order. Both use cases stay wrapped in
    * Provider and are not unwrapped here.
    */
   public static LoginViewModel createLoginViewModel(CredOneRepository remoteRepository, Provider<PrimaryAuthenticationUseCase> authenticationUseCase, Provider<MintAccessTokenUseCase> mintAccessTokenUseCase, Application application) {
      return new LoginViewModel(remoteRepository, authenticationUseCase, mintAccessTokenUseCase, application);
   }
}
