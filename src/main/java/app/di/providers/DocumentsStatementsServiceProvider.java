/*
 * Hands Dagger the DocumentsStatementsApiService that ApiModule builds from the given Retrofit,
 * throwing NullPointerException if the module returns null.
 */
package app.di.providers;

import com.raldevan.base.remote.services.DocumentsStatementsApiService;

import retrofit2.Retrofit;

public final class DocumentsStatementsServiceProvider {
  public static DocumentsStatementsApiService provide(Retrofit retrofit) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(ApiModule.instance.provideDocumentsStatementsApiService(retrofit));
  }
}
