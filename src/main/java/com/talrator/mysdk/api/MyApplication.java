package com.talrator.mysdk.api;

import android.app.Application;

import com.talrator.mysdk.core.app.MainActivityExecutor;
import com.talrator.mysdk.core.login.MultiLoginChoiceDialog;
import com.talrator.mysdk.core.plugin.Initializer;
import com.talrator.mysdk.core.util.MetaDataReader;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The SDK's Application class, which the game's Application extends.
 *
 * At start it runs the initializers of the SDK and its plug-ins, each once, the ones that an
 * initializer's dependencies() names before it. They are listed in the manifest, in the
 * application's meta-data "mysdk_initializers": fully qualified class names of Initializer
 * implementations, separated by commas (white space and line breaks allowed), e.g.
 * {@code <meta-data android:name="mysdk_initializers" android:value="a.FirstInit, b.SecondInit" />}.
 * A dependency need not be listed itself. Then it asks for the login choice
 * (MultiLoginChoiceDialog) in each new instance of the game's main activity.
 */
public class MyApplication extends Application {

	private final Set<Class<?>> initialized = new HashSet<>();

	@Override
	public void onCreate() {
		super.onCreate();
		registerActivityLifecycleCallbacks(MainActivityExecutor.INSTANCE);
		String initializers = MetaDataReader.getString(this, "mysdk_initializers");
		if (initializers == null || initializers.trim().isEmpty()) {
			return;
		}
		for (String name : initializers.trim().split("[,\\s]+")) {
			try {
				initialize(Class.forName(name).asSubclass(Initializer.class));
			} catch (ReflectiveOperationException ex) {
				throw new IllegalStateException("Cannot run initializer " + name, ex);
			}
		}
		MultiLoginChoiceDialog.showInEachMainActivity(this);
	}

	private void initialize(Class<? extends Initializer> initializerClass) throws ReflectiveOperationException {
		if (initialized.contains(initializerClass)) {
			return;
		}
		Initializer<?> initializer = initializerClass.getDeclaredConstructor().newInstance();
		List<Class<? extends Initializer<?>>> dependencies = initializer.dependencies();
		for (Class<? extends Initializer<?>> dependency : dependencies) {
			initialize(dependency);
		}
		initializer.create(this);
		initialized.add(initializerClass);
	}
}
