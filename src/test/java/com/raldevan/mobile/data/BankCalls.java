package com.raldevan.mobile.data;

import androidx.test.core.app.ApplicationProvider;

import com.raldevan.base.remote.repository.CredOneRepository;
import com.raldevan.mobile.VelleVel;
import com.raldevan.mobile.testing.AppDriver;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.logging.AppPreferences;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import stub.bank.BankApiServer;
import stub.bank.BankState;
import stub.bank.Request;
import stub.bank.Response;
import stub.device.AndroidKeyStoreProvider;

/**
 * Test helper: the bank API stand-in, with the app's own setting (TEMP_BASE_URL) pointing at it,
 * and the repository as the app's component (DaggerAppComponent) builds it for the screens.
 */
final class BankCalls implements AutoCloseable {

    /** The request URL the command services are written with (BaseCommandRepository). */
    static final String COMMAND_URL = "https://www.bank.example/jumphost/api/command";

    final BankApiServer server;
    final VelleVel app;
    /** The requests the test's own handlers received, in order. */
    final List<Request> received = new CopyOnWriteArrayList<>();

    BankCalls() throws Exception {
        AndroidKeyStoreProvider.install();
        AppDriver.retrofitOnAndroid();
        app = ApplicationProvider.getApplicationContext();
        server = new BankApiServer(new BankState()).start();
        AppPreferences.putString("TEMP_BASE_URL", server.baseUrl());
    }

    /** Answers a command with the given answer, keeping the request. */
    void answer(String command, Response answer) {
        server.command(command, request -> {
            received.add(request);
            return answer;
        });
    }

    /** The repository the view models get (DaggerAppComponent.credOneRepository, package-private). */
    CredOneRepository credOneRepository() throws Exception {
        Object component = app.generatedComponent();
        Method method = component.getClass().getDeclaredMethod("credOneRepository");
        method.setAccessible(true);
        return (CredOneRepository) method.invoke(component);
    }

    /** A suspending repository call, run to its end. */
    interface Call<T> {
        Object invoke(Continuation<? super T> continuation);
    }

    static <T> T run(Call<T> call) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> call.invoke(continuation));
    }

    @Override
    public void close() {
        server.close();
    }
}
