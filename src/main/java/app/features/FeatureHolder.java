/*
 * Adds one optional Feature to an executor-backed request component. The feature is fixed at
 * construction and reported through getOptionalFeatures.
 */
package app.features;

import app.components.AbstractRequestHandler;
import components.ComponentConstants;
import app.label.LabelCloseable;

import executors.ExecutorComponent;

import com.google.android.gms.common.Feature;

import java.util.concurrent.Executor;

public final class FeatureHolder extends ExecutorComponent implements LabelCloseable {

	public final Feature feature;

	public FeatureHolder(AbstractRequestHandler requestHandler, Executor executor, Feature feature) {
		super(requestHandler, executor);
		this.feature = feature;
	}

	@Override
	public final Feature[] getOptionalFeatures() {
		// A null feature yields the shared empty array instead of an array holding null; otherwise
		// a new one-element array is built on each call.
		if (feature != null) {
			return new Feature[]{feature};
		}
		return ComponentConstants.EMPTY_FEATURES;
	}
}
