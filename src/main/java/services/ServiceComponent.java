package services;

// A component that AdAnalytics type 17 makes for the component registry; it holds nothing.
public final class ServiceComponent {
}
