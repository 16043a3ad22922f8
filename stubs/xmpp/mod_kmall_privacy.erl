%% Part of the XMPP stand-in (compiled and loaded by stubs/xmpp/XmppStandIn.java, enabled in
%% ejabberd.yml): lets a session remove the privacy list that it has active itself. XEP-0016 §2.6
%% asks for <conflict/> only when the list is applied to a resource other than the sending one;
%% Debian's ejabberd 23.01 (mod_privacy) also refuses the sender's own active list ("Cannot remove
%% active list"), so the app's unblocking of the last blocked friend (an empty list) failed there.
%% It runs after mod_privacy's user_send_packet hook and drops the active-list mark it puts on such
%% a request; mod_privacy then removes the list (still refusing the default list). A gen_mod module.
-module(mod_kmall_privacy).
-export([start/2, stop/1, reload/3, depends/2, mod_options/1, mod_doc/0, user_send_packet/1]).
-include_lib("p1_xmpp/include/xmpp.hrl").

start(Host, _Opts) ->
    ejabberd_hooks:add(user_send_packet, Host, ?MODULE, user_send_packet, 51).

stop(Host) ->
    ejabberd_hooks:delete(user_send_packet, Host, ?MODULE, user_send_packet, 51).

reload(_Host, _NewOpts, _OldOpts) -> ok.

depends(_Host, _Opts) -> [{mod_privacy, hard}].

mod_options(_Host) -> [].

mod_doc() -> #{}.

user_send_packet({#iq{type = set} = IQ, State}) ->
    Name = xmpp:get_meta(IQ, privacy_active_list, none),
    case xmpp:get_subtag(IQ, #privacy_query{}) of
        #privacy_query{lists = [#privacy_list{name = Name, items = []}]} ->
            {xmpp:del_meta(IQ, privacy_active_list), State};
        _ ->
            {IQ, State}
    end;
user_send_packet(Acc) ->
    Acc.
