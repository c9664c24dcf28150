/*
 * Handles the outcome of an invitation-code check on completion. onPostExecute casts the result to
 * a TMsgNew and branches on getResult(). Result 1 stores the code on the current user, 0 handles
 * errors by error code, 2 reports success to the owner, 3 opens auto login, and 4 opens the
 * value-completion step. Any other result does nothing. The result must be a non-null TMsgNew.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.login.ValidInvitationCodeResult;
import com.elnoren.mobile.unit.UnitInfo;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.core.widget.CustomerDialog;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.to.TMsgNew;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

class InvitationCodeTask extends AsyncTaskBase
{
   final ChangeInviteCodeProtocol owner;
   final String inviteCode;

   InvitationCodeTask( ChangeInviteCodeProtocol owner, String inviteCode )
   {
      this.owner = owner;
      this.inviteCode = inviteCode;
   }

   @Override
   public void onPreExecute()
   {

   }

   @Override
   public void onPostExecute( Object result )
   {
      TMsgNew tmsg = (TMsgNew)result;
      if( tmsg.getResult() == 1 )
      {
         UserInfo user  = owner.currentUser();
         // The code is stored only when the user has none, so an existing code is never
         // overwritten. The change is then saved through SessionManager.
         if( StringUtils3.isEmpty( user.getInvitecode() ) )
         {
            user.setInvitecode( inviteCode);
            SessionManager.getInstance(owner.activity).updateUser(user);
         }
      }
      else if( tmsg.getResult() == 0 )
      {
         // A null error code is tested first, because the branch below calls equals on it.
         if(tmsg.getErrorCode()==null)
         {
            ToastUtils.showText(owner.activity, tmsg.getErrorMsg());
         }
         else if(tmsg.getErrorCode().equals("-2")){

            // For -2, the payload is a ValidInvitationCodeResult that describes a new unit. Its
            // numeric id is turned into a string for UnitInfo and passed to the owner with the
            // login id and the code.
            UnitInfo unitInfo=new UnitInfo();
            unitInfo.setId(((ValidInvitationCodeResult)tmsg.getMsg()).getNewfid()+"");
            unitInfo.setDxfid(((ValidInvitationCodeResult)tmsg.getMsg()).getNewdxfid());
            unitInfo.setName(((ValidInvitationCodeResult)tmsg.getMsg()).getNewfname());
            owner.openValidInvitationCode(unitInfo,((ValidInvitationCodeResult)tmsg.getMsg()).getLoginid(),inviteCode);
         }
         else if( StringUtils3.isEqual( tmsg.getErrorCode(), "-3" ) )
         {
            ToastUtils.showText(owner.activity, tmsg.getErrorMsg());
            // A session refresh happens only if the account service has been bound.
            if( owner.accountCallback != null )
            {
               owner.accountCallback.refreshSession();
            }
         }
         else if (StringUtils3.isEqual(tmsg.getErrorCode(), "-4")) {
            String errorMsg = tmsg.getErrorMsg();
            // A blank message shows no dialog at all.
            if (!StringUtils3.isBlank(errorMsg)) {
               new CustomerDialog(owner.activity)
                  .setMessage(errorMsg)
                  .setPositiveButton(R.string.ok, new DialogDismissListener(this))
                  .show();
            }
         }
         else
         {
            String msg = tmsg.getErrorMsg();
            if( StringUtils2.isEmpty( msg ) )
            {
               // Any other error code falls back to this fixed text when the server message is
               // empty.
               msg = "邀请码验证失败";
            }
            ToastUtils.showText(owner.activity, msg);
         }
      }
      else if( tmsg.getResult() == 2 )
      {
         ToastUtils.showText(owner.activity, tmsg.getMsgOk());
         owner.onInviteCodeSuccess();
      }
      else if( tmsg.getResult() == 3 )
      {
         owner.openAutoLogin();
      }
      else if( tmsg.getResult() == 4 )
      {
         // For result 4, the payload is also cast to ValidInvitationCodeResult.
         owner.openCompleteValue( (ValidInvitationCodeResult)tmsg.getMsg() );
      }
   }

}
