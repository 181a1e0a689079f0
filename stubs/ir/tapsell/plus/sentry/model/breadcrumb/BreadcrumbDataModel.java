// Stand-in for the Tapsell Plus SDK's sentry report model BreadcrumbDataModel (ad network SDK, not rebuilt): the
// tree's report models only name it as a field type.
package ir.tapsell.plus.sentry.model.breadcrumb;

public class BreadcrumbDataModel {
}
