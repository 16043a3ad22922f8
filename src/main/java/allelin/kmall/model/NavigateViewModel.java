/*
 * Observable holder for an ID and phone string. Each setter stores its value and then notifies
 * bound views, so the UI refreshes through the setters only, not the constructors.
 */
package allelin.kmall.model;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

public class NavigateViewModel extends BaseObservable {

    private String navID;
    private String navPhone;

    public NavigateViewModel(){

    }

    public NavigateViewModel(String navID,String navPhone){
        this.navID = navID;
        this.navPhone = navPhone;
    }

    @Bindable
    public String getNavID() {
        return navID;
    }

    public void setNavID(String navID) {
        this.navID = navID;
        // Notifies listeners for property id 4. That id must be the one the binding layer uses for
        // this getter, or the view will not update.
        notifyPropertyChanged(4);
    }

    @Bindable
    public String getNavPhone() {
        return navPhone;
    }

    public void setNavPhone(String navPhone) {
        this.navPhone = navPhone;
        notifyPropertyChanged(5);
    }
}
